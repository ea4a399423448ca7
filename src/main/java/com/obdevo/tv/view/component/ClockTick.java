package com.obdevo.tv.view.component;

class ClockTick implements Runnable {
	final TimeBar bar;

	ClockTick(TimeBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		bar.update();
	}
}
