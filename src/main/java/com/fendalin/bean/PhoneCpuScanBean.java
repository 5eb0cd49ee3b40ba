/*
 * Carries one piece of scan text and a completion flag. The constructor takes the text first and
 * the flag second, and both stay mutable afterwards.
 */
package com.fendalin.bean;

public final class PhoneCpuScanBean {

  private boolean isComplate;

  private String content;

  public PhoneCpuScanBean(String content, boolean isComplate) {
    this.content = content;
    this.isComplate = isComplate;
  }

  public boolean isComplate() {
    return isComplate;
  }

  public void setComplate(boolean complate) {
    isComplate = complate;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
