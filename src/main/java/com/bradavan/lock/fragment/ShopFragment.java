/*
 * Shows a shop tab whose two entries each open a fixed web address through an ACTION_VIEW intent,
 * letting the system choose the app that handles it. Clicks reach onViewClicked through the
 * generated binder, which routes by view id. checkPackage reports whether a given package is known
 * to the package manager.
 */
package com.bradavan.lock.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseFragment;

public class ShopFragment extends BaseFragment {
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mTvTmall)
    TextView mTvTmall;
    @Bind(R.id.mTvJingdong)
    TextView mTvJingdong;

    @Override
    protected void initView() {
        // INVISIBLE keeps the back view's layout space while hiding it.
        mTvBack.setVisibility(View.INVISIBLE);
        mTvTitle.setText(R.string.shop);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_shop_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.mTvTmall, R.id.mTvJingdong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvTmall:
                openTaobaoShopping();
                break;
            case R.id.mTvJingdong:
                openJDShopping();
                break;
        }
    }

    private void openTaobaoShopping() {
            // startActivity throws ActivityNotFoundException if no installed app can handle this
            // URI.
            Uri uri = Uri.parse(ShopConstant.TaoBao);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
    }

    private void openJDShopping() {
            Uri uri = Uri.parse(ShopConstant.Jd);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
    }


    /**
     * Returns false for a null or empty name without asking the package manager, true if
     * getApplicationInfo finds the package, and false when it throws NameNotFoundException.
     */
    public boolean checkPackage(String packageName) {
        boolean has = false;
        if (TextUtils.isEmpty(packageName)) {
            return has;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            has = true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return has;
    }



    /**
     * Addresses parsed as URIs by the open methods above.
     */
    public interface ShopConstant {
        String Jd = "https://shop-jd.example";

        String TaoBao = "https://shop-tmall.example";

        String TmallShopDetail = "tmall://tmallclient/?{action:item:id=xxxxx}";
    }
}
