/*
 * Runnable that calls refreshAd on the SCMView reached through owner.owner.view; refreshAd applies
 * its own visibility, fetching and interval checks.
 */
package ads.view;

final class RefreshTask implements Runnable  {
	final RefreshTimerTask owner;

	RefreshTask(RefreshTimerTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.view.refreshAd();
	}
		
}
