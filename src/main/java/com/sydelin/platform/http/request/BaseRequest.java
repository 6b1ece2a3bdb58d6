package com.sydelin.platform.http.request;

/**
 * The base of the platform SDK's request parameter classes.
 */
public class BaseRequest {
}
