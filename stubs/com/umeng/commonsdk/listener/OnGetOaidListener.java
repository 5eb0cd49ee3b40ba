// Stand-in for Umeng commonsdk's OAID listener (not served here).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
