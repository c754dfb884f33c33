package jp.co.ixvano.dvideo360;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
