/*
 * Checks that the COMMON_URL constants equal the expected host-and-path strings and that
 * getUserCenter appends the current bindStatus.
 */
package com.norteria.sdkpubliclib.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The endpoint addresses are composed from the hosts of the static block. */
public class COMMON_URLTest {
    @Test
    public void composesUrlsFromHosts() {
        // Each value is a host followed by its path, so a change to one host breaks every
        // assertion built on it.
        assertEquals("https://h5.paygateway.example/pay/pay", COMMON_URL.PAY);
        assertEquals("https://h5.paygateway.example/h5sdk/apiYellowLogin/arrived", COMMON_URL.URL_GIFT);
        assertEquals("https://oauth.sdkvendor.com.example/user/checkBindTel", COMMON_URL.CHECK_BOUND_PHONE);
        assertEquals("https://log.sdkvendor.com.example/Appdata/exception", COMMON_URL.EXCEPTION_LOG);
        // declared after the static block: must not start with "null"
        assertEquals("https://h5.paygateway.example/pay/generateMsg/24", COMMON_URL.GENRATE_MSG);
        assertEquals("https://h5.paygateway.example/user/exitNotice", COMMON_URL.EXIT_NOTICE);
    }

    @Test
    public void userCenterFollowsBindStatus() {
        String base = "https://h5.paygateway.example/h5sdk/apiYellowLogin/personal?bind_status=";
        assertEquals(base + "0", COMMON_URL.getUserCenter());
        // bindStatus is static, so the finally block restores 0. Otherwise later tests would see
        // 1.
        COMMON_URL.bindStatus = "1";
        try {
            assertEquals(base + "1", COMMON_URL.getUserCenter());
        } finally {
            COMMON_URL.bindStatus = "0";
        }
    }
}
