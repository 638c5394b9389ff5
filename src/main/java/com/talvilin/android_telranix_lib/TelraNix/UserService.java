package com.talvilin.android_telranix_lib.TelraNix;

import m1.b_2;

public class UserService extends b_2 {
}
