package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for the Alipay SDK's RPC HTTP error. Nothing here throws it; the app only tests for it with instanceof.
 */
public class HttpException extends RuntimeException {
}
