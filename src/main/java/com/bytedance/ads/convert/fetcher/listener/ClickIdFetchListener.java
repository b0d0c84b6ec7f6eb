package com.bytedance.ads.convert.fetcher.listener;

/**
 * Result of ClickIdFetcher.fetch(), called on the fetcher's thread.
 */
public interface ClickIdFetchListener {

    /**
     * No provider gave a click id for the app.
     */
    void onFailed();

    /**
     * @param source  the authority of the provider that gave it
     * @param clickId the click id
     */
    void onClickIdFetched(String source, String clickId);
}
