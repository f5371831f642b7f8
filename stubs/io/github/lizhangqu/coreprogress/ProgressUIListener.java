/* Stand-in for the coreprogress library's listener, which no registry serves: only what the app calls. */
package io.github.lizhangqu.coreprogress;

/** Progress of a transfer: its start with the total bytes, each step, and its end. */
public interface ProgressUIListener {
    void onUIProgressStart(long totalBytes);
    void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);
    void onUIProgressFinish();
}
