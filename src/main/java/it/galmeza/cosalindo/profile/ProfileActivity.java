/*
 * Profile menu screen: each menu row opens a profile sub-screen and passes along the whoCalls
 * extra received by this screen. The logout row ends the session and closes the screen. Clicks
 * reach the annotated methods through ButterKnife.bind in onCreate, which also fills the two panel
 * fields before their widths are set. A rightward swipe longer than MIN_DISTANCE, a tap on the
 * hide panel, or the back key all close the screen with a slide-down animation.
 */
package it.galmeza.cosalindo.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.profile.address.MyAddressActivity;
import it.galmeza.cosalindo.profile.ideabook.IdeaBookActivity;
import it.galmeza.cosalindo.profile.orders.MyOrdersActivity;

public class ProfileActivity extends BaseActivity {

    @BindView(R.id.rl_drawer)
    RelativeLayout rl_drawer;
    @BindView(R.id.rl_hide_drawer)
    RelativeLayout rl_hide_drawer;

    String whoCalls = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Becomes null if extras exist without this key, and the null is then passed on to
            // every sub-screen.
            whoCalls = extras.getString("whoCalls");
        }

        // Needs the fields that ButterKnife.bind just filled.
        StaticFunctions.setLayoutWidthAccordingToScreen(this, rl_drawer, 1);
        StaticFunctions.setLayoutWidthAccordingToScreen(this, rl_hide_drawer, 2);
    }

    @OnClick(R.id.ll_my_orders)
    void myOrders() {
        Intent i = new Intent(this, MyOrdersActivity.class);
        i.putExtra("whoCalls", whoCalls);
        startActivity(i);
    }

    @OnClick(R.id.ll_my_followers)
    void myFollows() {
        Intent i = new Intent(this, MyFollowsActivity.class);
        i.putExtra("whoCalls", whoCalls);
        startActivity(i);
    }
    
    @OnClick(R.id.ll_my_likes)
    void myLikes() {
        Intent i = new Intent(this, MyLikesActivity.class);
        i.putExtra("whoCalls", whoCalls);
        startActivity(i);
    }
    
    @OnClick(R.id.ll_my_idea_books)
    void myIdeaBooks() {
        Intent i = new Intent(this, IdeaBookActivity.class);
        i.putExtra("whoCalls", whoCalls);
        startActivity(i);
    }

    @OnClick(R.id.ll_my_address)
    void myAddress() {
        Intent i = new Intent(this, MyAddressActivity.class);
        i.putExtra("whoCalls", whoCalls);
        startActivity(i);
    }

    @OnClick(R.id.ll_profile_info)
    void profileInfo() {
        Intent i = new Intent(this, ProfileInfoActivity.class);
        i.putExtra("whoCalls", whoCalls);
        startActivity(i);
    }

    @OnClick(R.id.ll_change_password)
    void changePassword() {
        Intent i = new Intent(this, ChangePasswordActivity.class);
        i.putExtra("whoCalls", whoCalls);
        startActivity(i);
    }

    @OnClick(R.id.ll_logout)
    void logout() {
        // Clears the session through BaseActivity's sessionManager, resets the global login flag,
        // and then closes the screen as back does.
        sessionManager.Logout();
        StaticFunctions.isLoggedIn = false;
        onBackPressed();
    }

    /**
     * Distance in raw pixels that the horizontal movement between touch down and touch up must
     * exceed.
     */
    static final int MIN_DISTANCE = 150;

    /**
     * x1 is set on ACTION_DOWN and x2 on ACTION_UP; other actions leave both untouched.
     */
    private float x1;
    private float x2;

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        switch (touchevent.getAction()) {
            // when user first touches the screen we get the x coordinate
            case MotionEvent.ACTION_DOWN: {
                x1 = touchevent.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                x2 = touchevent.getX();
                float deltaX = x2 - x1;
                // Down at 100 and up at 300 gives deltaX 200, which is above 150 and moves right,
                // so the screen closes; from 300 to 100 also passes the distance check but fails
                // x2 > x1 and is ignored.
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // swipe to the right
                    if (x2 > x1) {
                        onBackPressed();
                    }
                }
                break;
            }
        }
        // The event always goes on to the default handling, whether or not a swipe was detected.
        return super.onTouchEvent(touchevent);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    /**
     * Also serves as the click handler for rl_hide_drawer, so tapping that panel acts like the
     * back key.
     */
    @Override
    @OnClick(R.id.rl_hide_drawer)
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

}
