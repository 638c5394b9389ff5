/*
 * Declares a PushService subclass that adds no behaviour of its own.
 */
package com.talvilin.android_telranix_lib.TelraNix;

import base.PushService;

public class UserService extends PushService {
}
