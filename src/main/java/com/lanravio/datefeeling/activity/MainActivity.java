/*
 * Hosts HomeFragment in the content view. The fragment is added only on a fresh start, because
 * after recreation the restored fragment already exists and adding again would stack a second
 * copy.
 */
package com.lanravio.datefeeling.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanravio.datefeeling.fragment.HomeFragment;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        }
    }
}
