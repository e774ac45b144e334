// Stands in for the analytics tracker SDK's page view event.
package xf;

public class g_2 extends e {
    public g_2(String url) {
        data.put("url", url);
    }

    public g_2 j(String pageTitle) {
        data.put("page_title", pageTitle);
        return this;
    }

    public g_2 k(String referrer) {
        data.put("referrer", referrer);
        return this;
    }

    @Override
    public String name() {
        return "page_view";
    }
}
