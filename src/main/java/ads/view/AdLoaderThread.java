/*
 * Background thread that asks the shared SCMView.adapter for an ad and posts an AdDisplayTask to
 * the view's handler; on an exception it ends the load directly through onLoadFinished.
 */
package ads.view;

import cmn.AdSlot;

final class AdLoaderThread extends Thread {
    final SCMView view;

    AdLoaderThread(SCMView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {

            LoadedAd ad = SCMView.adapter.load(view.getContext(), AdSlot.forContext(view.getContext()));
            view.handler.post(new AdDisplayTask(this, ad));
        } catch (Exception e) {
            e.printStackTrace();
            SCMView.onLoadFinished(view);
        }
    }
}
