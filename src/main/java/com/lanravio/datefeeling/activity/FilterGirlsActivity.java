/*
 * Shows three filter spinners. When the ripple on the submit button finishes, it returns the
 * choices to the calling fragment in a RESULT_OK Intent and closes.
 */
package com.lanravio.datefeeling.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.lanravio.datefeeling.R;
import com.lanravio.framework.widget.OnRippleCompleteListener;
import com.lanravio.framework.widget.RippleButton;

public class FilterGirlsActivity extends NetworkActivity implements OnRippleCompleteListener {
    private Spinner genderSpinner, typeSpinner, featureSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_girls);
        setTitle("筛选");
        genderSpinner = (Spinner) findViewById(R.id.gender_spinner);
        typeSpinner = (Spinner) findViewById(R.id.type_spinner);
        featureSpinner = (Spinner) findViewById(R.id.feature_spinner);
        ((RippleButton) findViewById(R.id.submit)).setOnRippleCompleteListener(this);
    }

    private static String choice(Spinner spinner) {
        // Position 0 becomes "0" and any other position sends the item's text. For example,
        // picking the first entry sends "0", and picking the third sends that entry's label.
        return spinner.getSelectedItemPosition() == 0 ? "0" : spinner.getSelectedItem().toString();
    }

    @Override
    public void onComplete(View v) {
        Intent data = new Intent();
        // Gender goes out as the raw spinner position, while type and feature go out as text.
        data.putExtra("gender", genderSpinner.getSelectedItemPosition());
        data.putExtra("type", choice(typeSpinner));
        data.putExtra("feature", choice(featureSpinner));
        setResult(RESULT_OK, data);
        finish();
    }

    public static void launchForResult(Activity activity, Fragment fragment, int requestCode) {
        // Started through the fragment, so the result comes back to that fragment's
        // onActivityResult with the same requestCode; the activity only supplies the Intent's
        // context.
        fragment.startActivityForResult(new Intent(activity, FilterGirlsActivity.class), requestCode);
    }
}
