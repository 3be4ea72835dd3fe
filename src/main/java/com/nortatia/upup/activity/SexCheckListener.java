/*
 * Records the sex chosen on the registration profile screen into activity.sex, mapping the male
 * and female radio buttons to EnumData.Sex values.
 */
package com.nortatia.upup.activity;

import android.widget.RadioGroup;

import com.nortatia.upup.R;
import com.nortatia.upup.data.EnumData;

class SexCheckListener implements RadioGroup.OnCheckedChangeListener {

    final RegisterUserInfoActivity activity;

    SexCheckListener(RegisterUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reads the group's checked id rather than the argument; any other id, including -1 after
        // a clear, keeps the previous value.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_button_male:
                activity.sex = EnumData.Sex.MALE;
                break;
            case R.id.radio_button_female:
                activity.sex = EnumData.Sex.FEMALE;
                break;
        }
    }
}
