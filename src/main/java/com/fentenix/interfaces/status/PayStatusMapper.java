/*
 * Maps a payment status string to a numeric result code with a chain of literal comparisons, each
 * status checked in order.
 */
package com.fentenix.interfaces.status;

public class PayStatusMapper {

    public static int toResultCode(String status) {
        int result;
        if ("PAY_OK".equals(status)) {
            result = 90500;
        } else if ("PAY_ING".equals(status)) {
            result = 90501;
        } else if ("PLAT_FAIL".equals(status)) {
            result = 90502;
        } else if ("PAY_CANCEL".equals(status)) {
            result = 90504;
        } else if ("WAIT".equals(status)) {
            result = 90503;
        } else {
            result = 90502;
        }
        return result;
    }

}
