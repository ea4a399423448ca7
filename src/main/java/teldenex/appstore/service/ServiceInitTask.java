package teldenex.appstore.service;

final class ServiceInitTask implements Runnable {

	final TuisongService service;

	ServiceInitTask(final TuisongService service) {
		this.service = service;
	}

	public final void run() {
		TuisongService.initPush(service);
	}
}
