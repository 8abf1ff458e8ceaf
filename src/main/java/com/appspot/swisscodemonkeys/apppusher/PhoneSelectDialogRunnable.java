package com.appspot.swisscodemonkeys.apppusher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.apps.proto.ClientRequest;
import com.appspot.swisscodemonkeys.resources.LayoutIds;
import com.appspot.swisscodemonkeys.resources.ViewIds;

import java.util.concurrent.SynchronousQueue;

final class PhoneSelectDialogRunnable implements Runnable {
    private final Activity activity;
    private final ClientRequest.MarketPhoneSelectResponse response;
    private final SynchronousQueue queue;

    PhoneSelectDialogRunnable(Activity activity, ClientRequest.MarketPhoneSelectResponse response, SynchronousQueue queue) {
        this.activity = activity;
        this.response = response;
        this.queue = queue;
    }

    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Select phone");
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View view = inflater.inflate(LayoutIds.layoutAccountPicker, null);
        ((TextView)view.findViewById(ViewIds.selectPrompt)).setText("Select this phone from the ones below:");
        String[] phoneNames = new String[this.response.getPhoneCount()];

        for(int i = 0; i < phoneNames.length; ++i) {
            phoneNames[i] = this.response.getPhone(i);
        }

        builder.setInverseBackgroundForced(true);

        ListView listView = (ListView)view.findViewById(ViewIds.phoneList);
        listView.setAdapter(new ArrayAdapter(this.activity, android.R.layout.select_dialog_item, phoneNames));
        builder.setView(view);
        DialogInterface.OnClickListener cancelListener = new CancelPhoneSelectListener(this, this.queue);
        builder.setNegativeButton("Cancel", cancelListener);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        AdapterView.OnItemClickListener itemClickListener = new PhoneSelectItemListener(this, dialog, this.queue);
        listView.setOnItemClickListener(itemClickListener);

        dialog.show();
    }
}
