package lc.com.wup;

public final class R {
  public static final class string {
    public static final int app_name =  2131689514;
    private string() {}
  }

  private R(){}
}
