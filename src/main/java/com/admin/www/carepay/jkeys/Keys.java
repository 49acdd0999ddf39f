/*
 * Groups string constants by screen or feature into nested interfaces: field names, request paths,
 * base URLs and preference names. Interface fields are implicitly public static final, and nested
 * interfaces are implicitly static. A class can therefore implement a group and use its names
 * unqualified, as UnsettledPayments does with LoginKeys, SubscriptionKeys and UnSettledPaymentKey,
 * or it can write Keys.Group.NAME. The values are compile-time constants copied into each user
 * when it is compiled, so a change takes effect only in recompiled classes. Many groups reuse the
 * same constant names, and a class implementing two groups that both declare a name must qualify
 * it, or the simple name is ambiguous.
 */
package com.admin.www.carepay.jkeys;

public interface Keys {

     /**
      * UnsettledPayments opens MY_PREFERENCES as its SharedPreferences file, reads the stored
      * session id under TOKEN, and uses URL as the base whose path it replaces.
      */
     interface LoginKeys {
          /**
           * Ends in a slash; request paths in this file come both with and without a leading
           * slash.
           */
          String URL = "http://203.0.113.10/";
          String LIST_NAME = "userDetails";
          String USER_NAME = "supplierName";
          String USER_MOBILE = "mobile";
          String SUPPLIER_EMAIL = "emailId";
          String SUPPLIER_PROFILE = "profileImage";
          /**
           * Only the preference key; the query parameter name the fragment sends is spelled
           * separately there.
           */
          String TOKEN = "sessionID";
          String MY_PREFERENCES = "loginPreferences";
          String STATUS = "status";
     }

     /**
      * Holds names only, with no base URL or path; SupplierRegisterStep2 carries URL_USER and
      * DATA_SOURCE.
      */
     interface SupplierRegisterStep1 {
          String STORE_NAME = "storeName";
          String STORE_PHONE = "storePhone";
          String STORE_ZIP_CODE = "storePin";
          String STORE_ADDRESS_USER_INPUT = "storeAddressUserInput";
          String SUPPLIER_NAME = "supplierName";
          String SUPPLIER_PHONE = "supplierPhone";
          String SUPPLIER_EMAIL_ADDRESS = "supplierEmailAddress";
          String REG_NUMBER = "regNumber";
          String PAN_CARD = "panCard";
          String AADHAAR_CARD = "aadharCard";
     }

     interface SupplierRegisterStep2 {
          /**
           * A second base URL, separate from LoginKeys.URL; the names differ, so a class
           * implementing both groups can use each unqualified.
           */
          String URL_USER = "http://203.0.113.11/";
          String DATA_SOURCE = "application-json/android/user/supplier/requested";
          String OPEN_TIME = "openTime";
          String CLOSE_TIME = "closeTime";
          String PACKAGE_TYPE = "packageType";
          String NOTE = "note";
          String STORE_TYPE = "storeType";
     }

     /**
      * LATITUDE and LONGITUDE have the same values as PendingOrders.STORE_LAT and STORE_LANG.
      */
     interface SupplierRegisterMap {
          String ADDRESS_LINE_ONE = "addressLine1";
          String ADDRESS_LINE_TWO = "addressLine2";
          String ADDRESS_LINE_THREE = "addressLine3";
          String ADDRESS_FULL = "addressComplete";
          String LATITUDE = "latitude";
          String LONGITUDE = "longitude";
     }

     /**
      * The lower-case group name is referenced as Keys.dashboard. GET_DATA has the same value as
      * SubscriptionKeys.DATA_NAME and Booking.DATA_LIST.
      */
     interface dashboard {
          String GET_DATA = "data";
          String PAYMENT_DATA = "lastMonthTransaction";
          String LAST_MONTH_PAYMENT = "transactionAmount";
          String LATEST_ORDER = "orderDetails";
          String LATEST_ORDER_COUNT = "count";
          String LATEST_ORDER_COST = "amount";
          String IN_STOCK = "active";
          String OUT_OF_STOCK = "inActive";
          String IN_ACTIVE = "blockedByKrenai";
          String SOCIAL_DATA = "dashboardCountDetails";
          String SOCIAL_BOOKMARKS = "follow";
          String SOCIAL_RATING = "rating";
          String SOCIAL_NEIGHBOURS = "users";
          String SOCIAL_MESSAGES = "messages";
          String SOCIAL_STORES = "suppliers";
          String SOCIAL_POST = "feeds";
     }

     /**
      * PRODUCT_ID here is "sellerProductId", while ProductDetailsInterface and AddNewProduct use
      * "productId" under the same name, so a class combining those groups must qualify it.
      */
     interface inStock {
          String PRODUCT_ID = "sellerProductId";
          String PRODUCT_NAME = "productName";
          String MRP = "productMrp";
          String PRODUCT_SELLING_PRICE = "sellingPrice";
          String PACKAGE_QUANTITY = "packageQty";
          String PRODUCT_UNIT = "packageUnit";
          String PRODUCT_DESCRIPTION = "productDescription";
          String PRODUCT_QUANTITY = "availableQty";
          String PRODUCT_IMAGE = "imageUrl";
          String MINIMUM_SELLING_QUANTITY = "minimumSellingQty";
     }

     /**
      * PRODUCT_ID and PRODUCT_CODE hold the same value, so both name one field.
      * PRODUCT_SELLING_PRICE and SELLING_PRICE hold different values.
      */
     interface OutOfStockKeys {
          String OUT_OF_STOCK_ARRAY = "outOfStockProducts";
          String PRODUCT_ID = "sellerProductId";
          String PRODUCT_NAME = "productName";
          String PRODUCT_IMAGE = "imageUrl";
          String PRODUCT_SELLING_PRICE = "productSellingPrice";
          String PRODUCT_CODE = "sellerProductId";
          String OUT_OF_STOCK_DATE = "";
          String MRP = "productMrp";
          String SELLING_PRICE = "sellingPrice";
          String MINIMUM_SELLING_QUANTITY = "minimumSellingQty";
          String PRODUCT_QUANTITY = "productQty";
          String PRODUCT_DESCRIPTION = "productDescription";
     }

     /**
      * PRODUCT_SKU_ID holds the value other product groups keep under PRODUCT_ID.
      */
     interface InActive {
          String IN_ACTIVE_ARRAY = "inActiveProducts";
          String PRODUCT_SKU_ID = "sellerProductId";
          String PRODUCT_NAME = "productName";
          String SELLING_PRICE = "sellingPrice";
          String KRENAI_COMMENT = "";
          String PRODUCT_IMAGE = "imageUrl";
     }

     /**
      * PENDING_ORDER_ARRAY has the same value as the array keys of OrderComplete and
      * OrderCancelledKeys. Here DELIVERY_DATE is "userRequiredDate", but in OrderComplete it is
      * "deliveryDate".
      */
     interface PendingOrders {
          String PENDING_ORDER_ARRAY = "orderList";
          String CUSTOMER_NAME = "user";
          String CUSTOMER_CONTACT = "userContact";
          String CUSTOMER_IMAGE_URL = "userImage";
          String ORDER_DATE = "orderDate";
          String DELIVERY_DATE = "userRequiredDate";
          String DELIVERY_TIME = "userRequiredTime";
          String ORDER_ID = "orderId";
          String ORDER_COST = "amount";
          String PAYMENT_STATUS = "paymentStatus";
          String PAYMENT_MODE = "paymentMode";
          String ORDER_STATUS = "status";
          String DELIVERY_ADDRESS = "deliveryAddress";
          String STORE_LANG = "longitude";
          String STORE_LAT = "latitude";
          String DATA_SOURCE = "application-json/android/user/supplier/order/active";
          /**
           * Written with a leading slash, while DATA_SOURCE above is written without one.
           */
          String DATA_SOURCE_FILTER = "/application-json/android/user/supplier/order/filter/active";
     }

     /**
      * PRODUCT_LIST_NAME has the same value as dashboard.LATEST_ORDER, and PRODUCT_PRICE the same
      * as several groups' selling-price names.
      */
     interface OrderProductList {
          String PRODUCT_IMAGE_URL = "productImage";
          String PRODUCT_QTY_UNIT = "packagedUnit";
          String PRODUCT_QTY = "packagedQty";
          String MRP = "mrp";
          String PRODUCT_PRICE = "sellingPrice";
          String ORDER_QUANTITY = "quantity";
          String PRODUCT_NAME = "productName";
          String PRODUCT_LIST_NAME = "orderDetails";
          String DATA_SOURCE = "application-json/android/user/supplier/order/details";
     }

     /**
      * These orders share the "orderList" array name with pending and cancelled orders; only
      * DATA_SOURCE differs.
      */
     interface OrderComplete {
          String CUSTOMER_NAME = "user";
          String CUSTOMER_CONTACT_NUMBER = "userContact";
          String CUSTOMER_IMAGE_URL = "userImage";
          String ORDER_DATE = "orderDate";
          String ORDER_ID = "orderId";
          String ORDER_AMOUNT = "amount";
          String DELIVERY_ADDRESS = "deliveryAddress";
          String COMPLETE_ORDER_ARRAY = "orderList";
          String DATA_SOURCE = "application-json/android/user/supplier/order/completed";
          String DELIVERY_DATE = "deliveryDate";
     }

     /**
      * CANCEL_DATE and ORDER_DATE both hold "orderDate", so either name reads the same field.
      */
     interface OrderCancelledKeys {
          String CANCELLED_ORDER_ARRAY = "orderList";
          String CUSTOMER_NAME = "user";
          String CONTACT_NUMBER = "userContact";
          String CUSTOMER_IMAGE_URL = "userImage";
          String CANCEL_DATE = "orderDate";
          String ORDER_ID = "orderId";
          String ORDER_AMOUNT = "amount";
          String DELIVERY_ADDRESS = "deliveryAddress";
          String DATA_SOURCE = "application-json/android/user/supplier/order/cancelled";
          String ORDER_TIME = "orderTime";
          String ORDER_DATE = "orderDate";
     }

     /**
      * Here PAYMENT_DATE holds "month" and PAYMENT_YEAR holds "year". PAYMENT_ID matches
      * UnSettledPaymentKey.PAYMENT_ID in both name and value, yet a class implementing both groups
      * must still qualify it.
      */
     interface SettledPaymentKey {
          String PAYMENT_YEAR = "year";
          String SETTLED_PAYMENT_ARRAY = "paymentsList";
          String PAYMENT_DATE = "month";
          String ORDER_COUNT = "orderNos";
          String PAYMENT_ID = "orderId";
          String PAYMENT_PRICE = "transactionAmount";
          String DATA_SOURCE = "application-json/android/user/supplier/payment/monthwise";
     }


     /**
      * PAYMENT_PRICE holds "sellingPrice", the same value several product groups keep under other
      * names.
      */
     interface UnSettledPaymentKey {
          String UN_SETTLED_PAYMENT_ARRAY = "sellerProductListingMapList";
          String PAYMENT_ID = "orderId";
          String PAYMENT_PRICE = "sellingPrice";
          String PAYMENT_DATE = "orderDate";
          String PAYMENT_TIME = "orderTime";
     }

     /**
      * Carries the "productId" form of PRODUCT_ID and "imageUrl" under PRODUCT_IMAGE_URL, which
      * AddNewProduct also uses.
      */
     interface ProductDetailsInterface {
          String PRODUCT_NAME = "productName";
          String PRODUCT_TYPE = "productType";
          String PRODUCT_BRAND = "productBrand";
          String PRODUCT_CATEGORY = "productCategory";
          String PRODUCT_COLOR = "productColor";
          String PRODUCT_MODEL = "productModel";
          String PACKAGE_QUANTITY = "packageQty";
          String PRODUCT_UNIT = "packageUnit";
          String MRP = "productMrp";
          String PRODUCT_SELLING_PRICE = "sellingPrice";
          String PRODUCT_DESCRIPTION = "productDescription";
          String PRODUCT_IMAGE_URL = "imageUrl";
          String PRODUCT_ID = "productId";
     }

     /**
      * Five answer names, numbered 1 to 5 in both constant and value.
      */
     interface SurveyKeys {
          String ANSWER_1 = "ans1";
          String ANSWER_2 = "ans2";
          String ANSWER_3 = "ans3";
          String ANSWER_4 = "ans4";
          String ANSWER_5 = "ans5";
     }

     /**
      * CATEGORY_ID and CATEGORY_NAME match CategoryListing in name and value.
      */
     interface SubCategoryListing {
          String CATEGORY_ID = "categoryId";
          String CATEGORY_NAME = "categoryName";
          String CATEGORY_IMAGE_URL = "imageUrl";
          String CATEGORY_DESCRIPTION = "description";
          String STORE_DATA = "categoryList";
     }

     /**
      * STORE_ID holds "categoryId", the value SubCategoryListing keeps under CATEGORY_ID.
      */
     interface SubSubCategoryListing {
          String SUB_CATEGORY_ID = "subCategoryId";
          String SUB_CATEGORY_NAME = "subCategoryName";
          String SUB_CATEGORY_IMAGE_URL = "imageUrl";
          String DESCRIPTION = "description";
          String SUB_CATEGORY = "subCategoryList";
          String STORE_ID = "categoryId";

     }

     /**
      * PRODUCT_PACKAGED_QTY holds "packagedQty", unlike the "packageQty" that inStock keeps under
      * PACKAGE_QUANTITY.
      */
     interface AddNewProduct {
          String PRODUCT_ID = "productId";
          String PRODUCT_NAME = "productName";
          String PRODUCT_SELLING_PRICE = "sellingPrice";
          String MRP = "productMrp";
          String PRODUCT_IMAGE_URL = "imageUrl";
          String PRODUCT_DESCRIPTION = "productDescription";
          String PRODUCT_PACKAGED_QTY = "packagedQty";
          String PRODUCT_LIST = "productList";
          String PRODUCT_BRAND = "brand";
     }

     /**
      * SUPPLIER_EMAIL_ADDRESS and SUPPLIER_PROFILE_IMAGE hold the same values as
      * LoginKeys.SUPPLIER_EMAIL and SUPPLIER_PROFILE.
      */
     interface Setting {
          String SETTING_DATA = "settingData";
          String SUPPLIER_NAME = "supplierName";
          String SUPPLIER_PHONE = "contactNo";
          String STORE_NAME = "storeName";
          String STORE_PHONE_NUMBER = "storeContactNo";
          String SUPPLIER_EMAIL_ADDRESS = "emailId";
          String SUPPLIER_PROFILE_IMAGE = "profileImage";
          String STORE_OPENING_TIME = "storeOpenTiming";
          String STORE_OPENING_DAYS = "storeOpeningDays";
          String STORE_ADDRESS = "storeAddress";
          String SUPPLIER_TYPE = "storeType";
     }

     interface CategoryListing {
          String CATEGORY_ID = "categoryId";
          String CATEGORY_NAME = "categoryName";
     }

     /**
      * CUSTOMER_DATA is a request path, not a field name.
      */
     interface MyCustomer {
          String CUSTOMER_LIST = "usersList";
          String CUSTOMER_NAME = "userName";
          String CUSTOMER_ID = "userId";
          String CUSTOMER_ADDRESS = "address";
          String CUSTOMER_DATA = "application-json/android/user/supplier/subscribers/list";
          String CUSTOMER_IMAGE = "profileImage";
          String CUSTOMER_DISTANCE = "";
     }

     /**
      * CUSTOMER_DATA is a request path. The contact, email and register-date names use
      * underscores, while the other names use camel case.
      */
     interface CustomerSuggestions {
          String CUSTOMER_LIST = "nearestUserList";
          String CUSTOMER_NAME = "userName";
          String CUSTOMER_ID = "userId";
          String CUSTOMER_ADDRESS = "address";
          String CUSTOMER_IMAGE = "profileImage";
          String CUSTOMER_DATA = "application-json/android/user/supplier/nearest/users/list";
          String CUSTOMER_CONTACT_NUMBER = "contact_number";
          String CUSTOMER_EMAIL = "email_address";
          String CUSTOMER_REGISTER_DATE = "register_date";
     }

     /**
      * Several values here are all lower case, such as "commentid" and "imageurl", unlike the
      * camel case used in most groups.
      */
     interface Review {
          String REVIEW_ID = "commentid";
          String CUSTOMER_NAME = "firstname";
          String REVIEW_TEXT = "comment";
          String CUSTOMER_IMAGE = "imageurl";
          String TIME = "timestamp";
          String REVIEW_DATA = "application-json/android/user/supplier/subscribers/reviews";
          String REVIEW_LIST = "reviewList";

     }

     /**
      * DATA_URL is also declared in SubscriptionKeys, with a leading slash, so a class
      * implementing both groups must qualify it.
      */
     interface Feeds {
          String PUBLISHER_ID = "publishedByUserId";
          String POST_TYPE = "postType";
          String FEED_ID = "feedsId";
          String USER_PROFILE_IMAGE_URL = "postedByUserImage";
          String TEXT_MESSAGE = "feedMessage";
          String NAME = "publishedBy";
          String POST_IMAGE_URL = "imageCaptionUrl";
          String LIKE = "likesCount";
          String COMMENT = "commentCount";
          String SHARE = "shareCount";
          String POST_TIME = "feedPublishedTimestamp";
          String DATA_URL = "application-json/android/user/supplier/feeds/list";
          String FEEDS_LIST = "feedsList";
     }

     /**
      * UnsettledPayments reads the DATA_NAME array and takes each field from its first element.
      */
     interface SubscriptionKeys {
          String DATA_NAME = "data";
          String PACKAGE_START_DATE = "startDate";
          String PACKAGE_COST = "paidAmount";
          String PACKAGE_PAYMENT_ID = "paymentId";
          String PACKAGE_END_DATE = "endDate";
          String PAYMENT_MODE = "paymentMode";
          String INVOICE_ID = "invoice";
          String PACKAGE_PAYMENT_DATE = "paymentDate";
          /**
           * Passed to Uri.Builder.path, where it replaces the base URL's path.
           */
          String DATA_URL = "/application-json/android/user/supplier/subscription/payments";
     }

     /**
      * DATA_LIST and BOOKING_LIST_DATA_LIST both hold "data". BOOKING_LIST_DATA_PATH is DATA_PATH
      * followed by "/list/by/user".
      */
     interface Booking {
          String DATA_LIST = "data";
          String BOOKING_ID = "bookingId";
          String DATA_PATH = "application-json/android/user/booking";
          String BOOKING_LIST_DATA_PATH = "application-json/android/user/booking/list/by/user";
          String BOOKING_LIST_DATA_LIST = "data";
          String BOOKING_TIME = "bookingTime";
          String BOOKING_DATE = "bookingDate";
          String USER_NAME = "userName";
          String SUPPLER_CONTACT = "userConatct";
          String SUPPLIER_IMAGE = "supplierImage";
          String SUPPLIER_EMAIL = "supplierEmail";
     }

}
