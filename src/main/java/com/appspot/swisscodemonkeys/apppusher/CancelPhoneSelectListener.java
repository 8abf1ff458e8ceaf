package com.appspot.swisscodemonkeys.apppusher;

import android.content.DialogInterface;

import java.util.concurrent.SynchronousQueue;

final class CancelPhoneSelectListener implements DialogInterface.OnClickListener {
  final PhoneSelectDialogRunnable phoneSelectRunnable;
  private final SynchronousQueue queue;

  CancelPhoneSelectListener(PhoneSelectDialogRunnable phoneSelectRunnable, SynchronousQueue queue) {
    this.phoneSelectRunnable = phoneSelectRunnable;
    this.queue = queue;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.queue.offer(Integer.valueOf(-1));
  }
}
