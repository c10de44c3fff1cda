/*
 * Shows the phone numbers handed in through the intent and turns one tap into a dialer or SMS
 * intent, after which the screen finishes. setupData copies the "type" and "contactNumbers" extras
 * into fields. setupView binds the views and fills the title and the list from those fields, so it
 * depends on setupData having run first. setupListener reads the same fields when a row is tapped.
 */
package vn.fenvelix.magictouch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.activity.BaseActivity;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import java.util.ArrayList;

/**
 * Lists the "contactNumbers" extra of a contact tile whose contact has several numbers. A pick
 * opens the dialer for "type" 0 and an SMS for type 1, then this screen closes.
 */
public class SelectPhoneNumberActivity extends BaseActivity {

    @BindView(R.id.activity_select_phone_number_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_select_phone_number_lvNumber)
    ListView lvNumber;

    /**
     * 0 selects the call branch; any other value, not only 1, takes the SMS branch in the click
     * handler and gets the SMS title.
     */
    private int type = 0;
    /**
     * Starts as an empty list, so a missing extra shows an empty list instead of leaving the field
     * null.
     */
    private ArrayList<String> contactNumbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's int overload takes the layout resource; both @BindView ids must exist
        // in this layout.
        onCreate(R.layout.activity_select_phone_number);
    }

    @Override
    public boolean setupData() {
        super.setupData();
        type = getIntent().getIntExtra("type", 0);
        ArrayList<String> numbers = getIntent().getStringArrayListExtra("contactNumbers");
        // Only a present extra replaces the empty default list.
        if (numbers != null) contactNumbers = numbers;
        return true;
    }

    @Override
    public void setupView() {
        // Binding has to come before the two view uses below, or tvTitle and lvNumber are still
        // null.
        ButterKnife.bind(this);
        tvTitle.setText(type == 0 ? R.string.select_phone_number_call : R.string.select_phone_number_sms);
        // The adapter is built over the same contactNumbers list, so the position a tap reports
        // indexes the same number in the click handler.
        lvNumber.setAdapter(new ArrayAdapter<>(baseActivity, android.R.layout.simple_list_item_1, contactNumbers));
    }

    @Override
    public void setupListener() {
        lvNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (type == 0) {
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + contactNumbers.get(position)));
                } else {
                    intent.setAction(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:" + contactNumbers.get(position)));
                }
                // With no app to handle the intent, startActivity would throw; this check skips
                // the launch instead, and the screen still closes below.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                finish();
            }
        });
    }
}
