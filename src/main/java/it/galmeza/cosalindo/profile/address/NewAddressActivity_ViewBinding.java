/*
 * Wires a NewAddressActivity to the views of its layout and later releases them. The constructor
 * looks up each required view, stores it in a field of the activity, and attaches touch or click
 * listeners that forward to the activity's handler methods. The unbind method reverses all of
 * this. Views that carry a listener are also kept in fields of this object, because unbind still
 * needs them after the activity's own references are cleared. The binding must be built on the UI
 * thread once the layout is in place, and unbind may run only once.
 */
package it.galmeza.cosalindo.profile.address;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class NewAddressActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private NewAddressActivity target;

  /**
   * Kept so unbind can remove the et_alias touch listener after target.et_alias is already null;
   * each view2131296xxx field below serves the same purpose for its own view.
   */
  private View view2131296382;

  private View view2131296385;

  private View view2131296389;

  private View view2131296390;

  private View view2131296387;

  private View view2131296381;

  private View view2131296384;

  private View view2131296400;

  private View view2131296399;

  /**
   * From this field on, the saved views carry click listeners rather than touch listeners, and
   * unbind clears them with setOnClickListener.
   */
  private View view2131296841;

  private View view2131296792;

  private View view2131296793;

  /**
   * Holds the rl_city row, which has no activity field, so this is the only reference unbind can
   * use to detach its listener.
   */
  private View view2131296650;

  private View view2131296651;

  private View view2131296299;

  @UiThread
  public NewAddressActivity_ViewBinding(NewAddressActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity
    // content; the window must already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lint warning is suppressed because the touch listeners never call performClick. Each
   * required lookup throws with its description string if the id is absent, so one missing view
   * stops binding part way, leaving the earlier fields already assigned.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public NewAddressActivity_ViewBinding(final NewAddressActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: the raw view is found once,
    // cast into the activity field, then saved for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.et_alias, "field 'et_alias' and method 'aliasInput'");
    target.et_alias = Utils.castView(view, R.id.et_alias, "field 'et_alias'", EditText.class);
    view2131296382 = view;
    // The result of aliasInput becomes the touch result. True consumes the event, so the
    // EditText's own touch handling does not run, while false lets normal editing go on. The input
    // fields below repeat this pattern.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.aliasInput();
      }
    });
    target.tv_alias_error = Utils.findRequiredViewAsType(source, R.id.tv_alias_error, "field 'tv_alias_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_firstname, "field 'et_firstname' and method 'firstnameInput'");
    target.et_firstname = Utils.castView(view, R.id.et_firstname, "field 'et_firstname'", EditText.class);
    view2131296385 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.firstnameInput();
      }
    });
    target.tv_firstname_error = Utils.findRequiredViewAsType(source, R.id.tv_firstname_error, "field 'tv_firstname_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_lastname, "field 'et_lastname' and method 'lastnameInput'");
    target.et_lastname = Utils.castView(view, R.id.et_lastname, "field 'et_lastname'", EditText.class);
    view2131296389 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.lastnameInput();
      }
    });
    target.tv_lastname_error = Utils.findRequiredViewAsType(source, R.id.tv_lastname_error, "field 'tv_lastname_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_mail, "field 'et_mail' and method 'mailInput'");
    target.et_mail = Utils.castView(view, R.id.et_mail, "field 'et_mail'", EditText.class);
    view2131296390 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.mailInput();
      }
    });
    target.tv_mail_error = Utils.findRequiredViewAsType(source, R.id.tv_mail_error, "field 'tv_mail_error'", TextView.class);
    // Unlike et_gsm next to it, et_phone gets no listener, so touching it calls no activity
    // method.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_gsm, "field 'et_gsm' and method 'gsmInput'");
    target.et_gsm = Utils.castView(view, R.id.et_gsm, "field 'et_gsm'", EditText.class);
    view2131296387 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.gsmInput();
      }
    });
    target.tv_gsm_error = Utils.findRequiredViewAsType(source, R.id.tv_gsm_error, "field 'tv_gsm_error'", TextView.class);
    // The city and district labels, error texts and progress bars are plain fields; taps on these
    // rows are handled by rl_city and rl_district further down.
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_city_error = Utils.findRequiredViewAsType(source, R.id.tv_city_error, "field 'tv_city_error'", TextView.class);
    target.pb_city = Utils.findRequiredViewAsType(source, R.id.pb_city, "field 'pb_city'", ProgressBar.class);
    target.tv_district = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tv_district'", TextView.class);
    target.tv_district_error = Utils.findRequiredViewAsType(source, R.id.tv_district_error, "field 'tv_district_error'", TextView.class);
    target.pb_district = Utils.findRequiredViewAsType(source, R.id.pb_district, "field 'pb_district'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.et_address, "field 'et_address' and method 'addressInput'");
    target.et_address = Utils.castView(view, R.id.et_address, "field 'et_address'", EditText.class);
    view2131296381 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.addressInput();
      }
    });
    target.tv_address_error = Utils.findRequiredViewAsType(source, R.id.tv_address_error, "field 'tv_address_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_company, "field 'et_company' and method 'companyInput'");
    target.et_company = Utils.castView(view, R.id.et_company, "field 'et_company'", EditText.class);
    view2131296384 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.companyInput();
      }
    });
    target.tv_company_error = Utils.findRequiredViewAsType(source, R.id.tv_company_error, "field 'tv_company_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_taxoffice, "field 'et_taxoffice' and method 'taxofficeInput'");
    target.et_taxoffice = Utils.castView(view, R.id.et_taxoffice, "field 'et_taxoffice'", EditText.class);
    view2131296400 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.taxofficeInput();
      }
    });
    target.tv_taxoffice_error = Utils.findRequiredViewAsType(source, R.id.tv_taxoffice_error, "field 'tv_taxoffice_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_taxno, "field 'et_taxno' and method 'taxnoInput'");
    target.et_taxno = Utils.castView(view, R.id.et_taxno, "field 'et_taxno'", EditText.class);
    view2131296399 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.taxnoInput();
      }
    });
    target.tv_taxno_error = Utils.findRequiredViewAsType(source, R.id.tv_taxno_error, "field 'tv_taxno_error'", TextView.class);
    // Like et_phone, et_tckn is bound without any listener.
    target.et_tckn = Utils.findRequiredViewAsType(source, R.id.et_tckn, "field 'et_tckn'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save_btn, "field 'tv_save_btn' and method 'saveAddress'");
    target.tv_save_btn = Utils.castView(view, R.id.tv_save_btn, "field 'tv_save_btn'", TextView.class);
    view2131296841 = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending re-enable. That state is shared across all such listeners, so a fast second tap on
    // any button can be ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAddress();
      }
    });
    target.tv_page_title = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tv_page_title'", TextView.class);
    // Each address-type choice binds its container layout as a field and its label as the
    // clickable view, which forwards to selectAddressType1 or selectAddressType2.
    target.ll_address_type_1 = Utils.findRequiredViewAsType(source, R.id.ll_address_type_1, "field 'll_address_type_1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_address_type_1, "field 'tv_address_type_1' and method 'selectAddressType1'");
    target.tv_address_type_1 = Utils.castView(view, R.id.tv_address_type_1, "field 'tv_address_type_1'", TextView.class);
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAddressType1();
      }
    });
    target.ll_address_type_2 = Utils.findRequiredViewAsType(source, R.id.ll_address_type_2, "field 'll_address_type_2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_address_type_2, "field 'tv_address_type_2' and method 'selectAddressType2'");
    target.tv_address_type_2 = Utils.castView(view, R.id.tv_address_type_2, "field 'tv_address_type_2'", TextView.class);
    view2131296793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAddressType2();
      }
    });
    // rl_city is found only for its click handler; no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.rl_city, "method 'selectCity'");
    view2131296650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_district, "method 'selectDistrict'");
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDistrict();
      }
    });
    // Routes the back button to the same onBackPressed method the system back key invokes.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackPressed'");
    view2131296299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the local can still null the
    // activity's views while any later unbind call sees null and throws.
    NewAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor assigned, so the activity stops referencing its
    // views. The listener-only views rl_city, rl_district and backButton have no field to clear.
    target.et_alias = null;
    target.tv_alias_error = null;
    target.et_firstname = null;
    target.tv_firstname_error = null;
    target.et_lastname = null;
    target.tv_lastname_error = null;
    target.et_mail = null;
    target.tv_mail_error = null;
    target.et_phone = null;
    target.et_gsm = null;
    target.tv_gsm_error = null;
    target.tv_city = null;
    target.tv_city_error = null;
    target.pb_city = null;
    target.tv_district = null;
    target.tv_district_error = null;
    target.pb_district = null;
    target.et_address = null;
    target.tv_address_error = null;
    target.et_company = null;
    target.tv_company_error = null;
    target.et_taxoffice = null;
    target.tv_taxoffice_error = null;
    target.et_taxno = null;
    target.tv_taxno_error = null;
    target.et_tckn = null;
    target.tv_save_btn = null;
    target.tv_page_title = null;
    target.ll_address_type_1 = null;
    target.tv_address_type_1 = null;
    target.ll_address_type_2 = null;
    target.tv_address_type_2 = null;

    // Listeners are detached through the saved views because the activity fields are already null.
    // The inputs lose their touch listeners here and the buttons and rows lose their click
    // listeners after them.
    view2131296382.setOnTouchListener(null);
    view2131296382 = null;
    view2131296385.setOnTouchListener(null);
    view2131296385 = null;
    view2131296389.setOnTouchListener(null);
    view2131296389 = null;
    view2131296390.setOnTouchListener(null);
    view2131296390 = null;
    view2131296387.setOnTouchListener(null);
    view2131296387 = null;
    view2131296381.setOnTouchListener(null);
    view2131296381 = null;
    view2131296384.setOnTouchListener(null);
    view2131296384 = null;
    view2131296400.setOnTouchListener(null);
    view2131296400 = null;
    view2131296399.setOnTouchListener(null);
    view2131296399 = null;
    // Clearing each click listener also drops the anonymous listener's captured reference to the
    // final target from the constructor, just as the touch listeners above did.
    view2131296841.setOnClickListener(null);
    view2131296841 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131296793.setOnClickListener(null);
    view2131296793 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296299.setOnClickListener(null);
    view2131296299 = null;
  }
}
