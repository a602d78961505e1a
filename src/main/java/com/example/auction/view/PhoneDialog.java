/*
 * Shows a dialog listing up to three phone numbers fetched from the server and places a call to
 * whichever one is tapped. The constructor inflates the layout, starts the asynchronous fetch
 * through PayDao.getPhone, and attaches one click listener to each number view. The fetch callback
 * parses the response on the UI thread and writes the numbers into the three TextViews, so they
 * can appear after the dialog is already visible. Callers must use showdialog to display it,
 * because the inflated view is only put into the window there. The context must be an Activity,
 * since both the permission request and runOnUiThread cast it to one.
 */
package com.example.auction.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.auction.R;
import com.example.auction.dao.PayDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneDialog extends AlertDialog {
    private View view;
    private Context context;
    private TextView phone, phone2, phone3;
    /**
     * Holds the numbers parsed from the server response; getPhone is only called from the
     * constructor, so it holds a single response's entries.
     */
    private List<String> list = new ArrayList<String>();

    public PhoneDialog(@NonNull final Context context) {
        super(context);
        this.context = context;

        // Inflated without a parent; showdialog attaches it to the window later.
        view = LayoutInflater.from(context).inflate(R.layout.custom_service_layout, null);
        phone = view.findViewById(R.id.phone);
        phone2 = view.findViewById(R.id.phone2);
        phone3 = view.findViewById(R.id.phone3);
        // The fetch runs before the listeners are attached and completes later. Until it returns,
        // the three views show whatever text the layout gives them.
        getPhone();
        phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Permission is checked on every tap. If it is granted, the number currently shown
                // is dialed and the dialog closes. Otherwise permission is requested with request
                // code 1, no call is placed for this tap, and the dialog stays open.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone.getText()));
                    context.startActivity(intent);
                    dissmisslog();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]
                            {Manifest.permission.CALL_PHONE}, 1);
                }
            }
        });
        // Same flow as the first number, dialing the second view's text.
        phone2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone2.getText()));
                    context.startActivity(intent);
                    dissmisslog();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]
                            {Manifest.permission.CALL_PHONE}, 1);
                }
            }
        });
        // Same flow as the first number, dialing the third view's text.
        phone3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone3.getText()));
                    context.startActivity(intent);
                    dissmisslog();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]
                            {Manifest.permission.CALL_PHONE}, 1);
                }
            }
        });
    }


    private void getPhone() {
        PayDao.getPhone(new UIHandler() {
            @Override
            public void onSuccess(final Result result) throws Exception {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result.getData().toString());
                            // Only code 0 fills the views; any other code leaves their text
                            // unchanged.
                            if (object.optInt("code") == 0) {
                                // "data" holds up to three comma-separated phone numbers
                                String jsonStr = object.optString("data");
                                // Splitting on commas turns "111,222" into two entries, so phone
                                // and phone2 are set and phone3 keeps its text. An empty "data"
                                // value yields one empty entry, which blanks only the first view.
                                String[] arr = jsonStr.split("\\,");
                                for (int i = 0; i < arr.length; i++) {
                                    list.add(arr[i]);
                                }
                                // Each guard keeps the index inside the list when fewer than three
                                // numbers arrive.
                                if (list.size()>0){
                                    phone.setText(list.get(0));
                                }
                                if (list.size()>1){
                                    phone2.setText(list.get(1));
                                }
                                if (list.size()>2){
                                    phone3.setText(list.get(2));
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON leaves all three views as they were.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {

            }
        });
    }

    /**
     * show() runs before the window content is set, so the inflated view replaces the
     * AlertDialog's own layout. The window is then stretched to full width, given a white
     * background and anchored at the bottom.
     */
    public void showdialog() {
        setCancelable(true);
        show();
        getWindow().setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
    }

    /**
     * Called by the click listeners right after a call is started.
     */
    public void dissmisslog() {
        dismiss();
    }
}
