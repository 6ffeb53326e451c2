/*
 * Shows a web page in a WebView inside the layout passed to the constructor, with JavaScript on
 * and links opened in the same view. isBusy uses the page history to decide whether a back action
 * was handled here.
 */
package com.ZenvaLix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.PixeristFX.R;

public class InspirationWebFragment extends EditFragment {

    WebView webView;
    String url = "http://gallery.example/inspiration/";
    int layoutRes;
    Context context;

    public InspirationWebFragment(Context contextEdit, ImageView imageView, int _layoutRes) {
        this.context = contextEdit;
        this.layoutRes = _layoutRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(layoutRes, container, false);
        webView = (WebView) rootView.findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // url is read here, so setUrl changes the loaded page only if called before onCreateView.
        // isBusy compares against whatever url holds at that point.
        webView.loadUrl(url);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setSaveListener(ViewCallback viewCallback) {

        this.saveListener = viewCallback;

    }

    @Override
    public boolean isBusy() {
        super.isBusy();

        // Goes back one page when there is history. It returns true only if the URL reported
        // afterwards contains url; with no history it returns false.
        if (webView.canGoBack()) {
            webView.goBack();
            if (webView.getUrl().contains(url)) {

                return true;
            }
        }
        return false;
    }

    public void setUrl(String _url) {
        this.url = _url;
    }

    @Override
    public String getToolName() {
        return "ExibeWeb";
    }

}
