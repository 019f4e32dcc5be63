// Stand-in for the Facebook SDK's Graph response: the stand-in's requests do not fail, so it carries no error.
package com.facebook;

/**
 * Empty here, while the SDK's Response carries the request's error and result.
 */
public class Response {
}
