/*
 * Fills a read-only detail screen from the launching intent. The extras bundle is read once in
 * onCreate, and every text field goes through extra(), which turns any stored value into text. The
 * image is loaded with Picasso only when a URL came through, and the close button finishes the
 * activity.
 */
package com.admin.www.carepay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.jkeys.Keys;
import com.squareup.picasso.Picasso;

/**
 * Shows what the caller passed about a product. Callers pass different subsets (InStockAdapter,
 * OutOfStockAdapter, ProductUpdate, AddNewProductAdapter, AdapterOrderData); a missing extra
 * shows empty.
 */
public class ProductDetails extends AppCompatActivity implements Keys.ProductDetailsInterface, View.OnClickListener {

    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        ImageView close_button = (ImageView) findViewById(R.id.close_button);
        close_button.setOnClickListener(this);
        // Must be set before the extra() calls below; it is null when the intent carried no extras
        // at all.
        extras = getIntent().getExtras();

        ((TextView) findViewById(R.id.product_details_name)).setText(extra(PRODUCT_NAME));
        ((TextView) findViewById(R.id.product_details_brand)).setText(extra("brand"));
        ((TextView) findViewById(R.id.product_details_seller_product_id)).setText(extra(Keys.inStock.PRODUCT_ID));
        ((TextView) findViewById(R.id.product_details_product_id)).setText(extra(PRODUCT_ID));
        ((TextView) findViewById(R.id.product_details_selling_price)).setText(extra(PRODUCT_SELLING_PRICE));
        ((TextView) findViewById(R.id.product_details_mrp)).setText(extra(MRP));
        ((TextView) findViewById(R.id.product_details_package_qty)).setText(extra(PACKAGE_QUANTITY));
        ((TextView) findViewById(R.id.product_details_package_unit)).setText(extra(PRODUCT_UNIT));
        ((TextView) findViewById(R.id.product_details_description)).setText(extra(PRODUCT_DESCRIPTION));

        ImageView productImage = (ImageView) findViewById(R.id.product_details_image);
        String imageUrl = extra(PRODUCT_IMAGE_URL);
        // An empty string, whether not passed or passed empty, leaves the layout's own image in
        // place; otherwise the placeholder shows while loading and ic_image_not_found on failure.
        if (!imageUrl.equals("")) {
            Picasso.with(this).load(imageUrl)
                    .placeholder(R.drawable.product_image)
                    .error(R.drawable.ic_image_not_found)
                    .into(productImage);
        }
    }

    /** The extra as text, whatever its type; empty when the caller did not pass it. */
    private String extra(String key) {
        if (extras == null || extras.get(key) == null) {
            return "";
        }
        // String.valueOf keeps any extra type: an int 250 shows "250", a double 250.5 shows
        // "250.5".
        return String.valueOf(extras.get(key));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            finish();
        }
    }
}
