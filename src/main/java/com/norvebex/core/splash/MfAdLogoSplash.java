/*
 * Shows a splash ad inside a branded layout with a logo bar. The constructor inflates that layout,
 * fills the logo bar from the given setting and adds it to the caller's container at full size.
 * getAdContainer then returns the inner ad area from the inflated layout instead of the caller's
 * container.
 */
package com.norvebex.core.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvebex.core.R;
import com.weltedex.model.LogoSetting;

public class MfAdLogoSplash extends BJAdSplash {
    private ViewGroup logoAdContainer;
    private LinearLayout logoContainer;
    private ImageView imgLogo;
    private TextView tvLogo;

    private ViewGroup realAdShowContainer;
    private ViewGroup adContainer;
    private LogoSetting logoSetting;

    public MfAdLogoSplash(Activity activity, ViewGroup adContainer, LogoSetting logoSetting, EASplashListener iSplashListener) {
        super(activity, adContainer, iSplashListener);
        this.adContainer = adContainer;
        this.logoSetting = logoSetting;
        // Must run after both fields are assigned, since inflation uses adContainer and
        // setLogoContent reads logoSetting, and before addView, which needs logoAdContainer.
        initLogoAdContainer();
        adContainer.addView(logoAdContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    private void initLogoAdContainer() {
        // With attachToRoot false, adContainer only supplies layout parameters; the constructor
        // adds the view itself.
        logoAdContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.splash_logo, adContainer, false);
        realAdShowContainer = logoAdContainer.findViewById(R.id.adContainer);
        logoContainer = logoAdContainer.findViewById(R.id.logoContainer);
        imgLogo = logoAdContainer.findViewById(R.id.imgLogo);
        tvLogo = logoAdContainer.findViewById(R.id.tvLogo);
        setLogoContent();
    }

    private void setLogoContent() {
        // A zero resource id hides the whole logo bar, so the text and background set below are
        // not shown.
        if (logoSetting.getLogoRes() != 0) {
            imgLogo.setImageResource(logoSetting.getLogoRes());
        } else {
            logoContainer.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(logoSetting.getLogoText())) {
            tvLogo.setText(logoSetting.getLogoText());
        }
        // The value is a color resource id, resolved through ContextCompat; zero keeps the
        // layout's own background.
        if (logoSetting.getLogoBgColor() != 0) {
            logoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), logoSetting.getLogoBgColor()));
        }
    }


    @Override
    public ViewGroup getAdContainer() {
        return realAdShowContainer;
    }
}
