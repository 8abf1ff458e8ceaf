package com.appspot.swisscodemonkeys.apppusher;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.concurrent.SynchronousQueue;

final class PhoneSelectItemListener implements AdapterView.OnItemClickListener {
  final PhoneSelectDialogRunnable phoneSelectRunnable;
  private final AlertDialog dialog;
  private final SynchronousQueue queue;

  PhoneSelectItemListener(PhoneSelectDialogRunnable phoneSelectRunnable, AlertDialog dialog, SynchronousQueue queue) {
    this.phoneSelectRunnable = phoneSelectRunnable;
    this.dialog = dialog;
    this.queue = queue;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    this.dialog.dismiss();
    this.queue.offer(Integer.valueOf(position));
  }
}
