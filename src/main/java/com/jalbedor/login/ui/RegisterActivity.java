package com.jalbedor.login.ui;

/** Signing up: a phone number's first SMS-code login makes its account, as on the login screen. */
public class RegisterActivity extends UserLoginActivity {
}
