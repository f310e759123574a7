package com.lorlalia.xanc;

/**
 * Base for activities that host support fragments through getSupportFragmentManager().
 * BaseActivity is already a support FragmentActivity (AppCompatActivity), so this class only
 * names that role and shares all of BaseActivity's members: context, screen size, storage access,
 * login state, the login and loading dialogs and the ActivityManager stack.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
