package teldenex.appstore;

/**
 * Parses the aggregation page's data off the main thread; parseData tells the page's handler when the videos are
 * read.
 */
final class DataLoader implements Runnable {
    final AggregationPage page;

    DataLoader(AggregationPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        AggregationPage.parseData(page);
    }
}
