/*
 * Base activity for the widget library: each instance registers with BasicActivityStackManager
 * before super.onCreate and is popped again in finish and onDestroy, and enter and exit
 * transitions are chosen from the animation field. initNavigationBar inflates the custom action
 * bar into the navigationBarFL container of the current layout and hands it to the inner
 * WidgetActionBarView. Clicks on the bar's back, settings and close areas are all routed through
 * widgetActionBarCustomViewClick. A layout holding navigationBarFL must therefore be set before
 * initNavigationBar, and initNavigationBar must run before any action bar method. The rest covers
 * back and menu key handling, preference and application-map caching, and window flags.
 */
package com.library.android.widget.basic.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.android.widget.R;
import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.basic.cache.WidgetSharedPreferences;
import com.library.android.widget.browser.model.Memcache;
import com.library.android.widget.photo.utils.ImageUtils;
import com.library.android.widget.upgrade.log.WidgetLoger;

import org.apache.commons.lang.StringUtils;

@TargetApi(16)
public abstract class BasicActivity extends FragmentActivity implements WidgetActivityListener {
    /**
     * Read in onCreate right after super.onCreate, so a subclass must set it in a field
     * initializer or constructor to change the enter transition. LEFT_TO_RIGHT, UP_TO_DOWN and
     * NOT_AT_ALL leave the default transition on enter. finish reads it for the exit transition:
     * RIGHT_TO_LEFT and LEFT_TO_RIGHT slide out to the right, DOWN_TO_UP and UP_TO_DOWN slide down,
     * NOT_AT_ALL leaves the default.
     */
    public int animation = BasicActivity.ANIMATION_RIGHT_TO_LEFT; // 动画类型
    /**
     * Values 0 to 4 are matched by the switches in onCreate and finish. Any other value matches no
     * case there, so both transitions stay at the platform default.
     */
    public static final int ANIMATION_NOT_AT_ALL = 0x0000;
    public static final int ANIMATION_RIGHT_TO_LEFT = 0x0001;
    public static final int ANIMATION_DOWN_TO_UP = 0x0002;
    public static final int ANIMATION_LEFT_TO_RIGHT = 0x0003;
    public static final int ANIMATION_UP_TO_DOWN = 0x0004;
    
    /**
     * Compared against the parsed URI scheme in setCustomSettingBG.
     */
    static final public String SCHEMA_DRAWABLE_INNER_FILE = "file";
    
    /**
     * Holds the inflated action bar view; every method looks its children up by id on that view.
     * None of them can be used until setView has received a non-null view.
     */
    public class WidgetActionBarView {
        private View view;
        
        public View getView() {
            return view;
        }
        
        /**
         * Wiring the three listeners here means a view becomes clickable as soon as it is
         * installed, with no separate call needed.
         */
        public void setView(View view) {
            this.view = view;
            setCustomHomeClick();
            setCustomSettingClick();
            setCustomCloseClick();
        }

        public void setCustomHomeTitle(String title) {
            TextView customBackText = (TextView) view.findViewById(R.id.customBackText);
            customBackText.setText(title);
        }
        
        public void setCustomHomeIcon(int resId) {
            ImageView customBackIcon = (ImageView) view.findViewById(R.id.customBackIcon);
            customBackIcon.setImageResource(resId);
        }
        
        public void setCustomHomeLogo(int resId) {
            ImageView customBackLogo = (ImageView) view.findViewById(R.id.customBackLogo);
            customBackLogo.setImageResource(resId);
        }
        
        public void setCustomHomeLogo(Drawable logo) {
            ImageView customBackLogo = (ImageView) view.findViewById(R.id.customBackLogo);
            customBackLogo.setImageDrawable(logo);
        }
        
        public void setCustomHomeLogo(Bitmap bm) {
            ImageView customBackLogo = (ImageView) view.findViewById(R.id.customBackLogo);
            customBackLogo.setImageBitmap(bm);
        }
        
        public void setCustomHomeTitleDisplay(int display) {
            view.findViewById(R.id.customBackText).setVisibility(display);
        }
        
        public void setCustomHomeIconDisplay(int display) {
            view.findViewById(R.id.customBackIcon).setVisibility(display);
        }
        
        public void setCustomHomeLogoDisplay(int display) {
            view.findViewById(R.id.customBackLogo).setVisibility(display);
        }
        
        public void setCustomHomeDisplay(int display) {
            view.findViewById(R.id.customBack).setVisibility(display);
        }
        
        /**
         * The listener passes the customBack view itself, so widgetActionBarCustomViewClick can
         * match it by id.
         */
        public void setCustomHomeClick() {
            view.findViewById(R.id.customBack).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    widgetActionBarCustomViewClick(view.findViewById(R.id.customBack));
                }
            });
        }
        
        public void setCustomCloseDisplay(int display){
            view.findViewById(R.id.customCloseFL).setVisibility(display);
        }
        
        public void setCustomCloseClick() {
            view.findViewById(R.id.customCloseFL).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    widgetActionBarCustomViewClick(view.findViewById(R.id.customCloseFL));
                }
            });
        }
        
        public void setCustomTitle(String text) {
            TextView customTitle = (TextView) view.findViewById(R.id.sherlockCustomTitle);
            customTitle.setText(text);
        }
        
        public void setCustomTitleDisplay(int dispaly) {
            view.findViewById(R.id.sherlockCustomTitle).setVisibility(dispaly);
        }
        
        public void setCustomSpinner(BaseAdapter adapter, int selected, AdapterView.OnItemSelectedListener listener) {
            
        }
        
        public void setCustomSpinnerDisplay(int display) {

        }
        
        /**
         * @param show
         */
        public void setCustomSetting(boolean show) {
            // Hiding the loading spinner first means any settings change replaces a running
            // loading indicator.
            stopLoadingIV();
            int visibility = show ? View.VISIBLE : View.GONE;
            view.findViewById(R.id.customSettingsLL).setVisibility(visibility);
        }

        /**
         * Defaults to white text; the two-argument form defaults the size to 16.
         */
        public void setCustomSettingText(String text) {
            setCustomSettingText(text, "#ffffff");
        }
        
        public void setCustomSettingText(String text, String colorString) {
            setCustomSettingText(text, colorString, 16);
        }
        
        /**
         * Text and image share the settings slot: showing the text hides customSettingsIV.
         * Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as
         * "white1".
         */
        public void setCustomSettingText(String text, String colorString, int size) {
            stopLoadingIV();
            TextView customSettingsTV = (TextView) view.findViewById(R.id.customSettingsTV);
            customSettingsTV.setText(text);
            customSettingsTV.setTextColor(Color.parseColor(colorString));
            customSettingsTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            customSettingsTV.setVisibility(View.VISIBLE);
            ImageView customSettingsIV = (ImageView) view.findViewById(R.id.customSettingsIV);
            customSettingsIV.setVisibility(View.GONE);
        }

        /**
         * This is the mirror of setCustomSettingText: it shows the image and hides the text view.
         */
        public void setCustomSettingBG(int resid) {
            stopLoadingIV();
            ImageView customSettingsIV = (ImageView) view.findViewById(R.id.customSettingsIV);
            customSettingsIV.setBackgroundResource(resid);
            customSettingsIV.setVisibility(View.VISIBLE);
            TextView customSettingsTV = (TextView) view.findViewById(R.id.customSettingsTV);
            customSettingsTV.setVisibility(View.GONE);
        }
        
        /**
         * The image view is made visible before the URL is checked, so a rejected URL leaves it
         * visible with whatever it showed before. A string with no scheme only logs a warning. A
         * scheme such as "https" passes the startsWith "http" test and is loaded asynchronously,
         * and any other scheme is ignored.
         */
        public void setCustomSettingBG(String bgUrl) {
            stopLoadingIV();
            TextView customSettingsTV = (TextView) view.findViewById(R.id.customSettingsTV);
            customSettingsTV.setVisibility(View.GONE);
            ImageView customSettingsIV = (ImageView) view.findViewById(R.id.customSettingsIV);
            customSettingsIV.setVisibility(View.VISIBLE);
            
            Uri uri = Uri.parse(bgUrl);
            String scheme = uri.getScheme();
            if(StringUtils.isBlank(scheme)) {
                WidgetLoger.w(TAG, "settingSetBG的图片路径非法，所以设置setting背景图片不成功");
            } else {
                if(StringUtils.equals(SCHEMA_DRAWABLE_INNER_FILE, scheme)) {
                    // file 路径不做处理
                } else if(StringUtils.startsWith(scheme, "http")) {
                    ImageUtils.universalDisplayImageLoader(bgUrl, customSettingsIV);
                }
            }
        }
        
        /**
         * The anim_loading drawable must be an animation list, because the cast on the next lines
         * would fail for any other drawable type. Any setCustomSetting call hides the spinner
         * again through stopLoadingIV.
         */
        public void startLoadingIV() {
            ImageView loadingIV = (ImageView) view.findViewById(R.id.loadingIV);
            loadingIV.setVisibility(View.VISIBLE);
            loadingIV.setImageResource(R.drawable.anim_loading);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingIV.getDrawable();
            animationDrawable.start();
        }
        
        public void stopLoadingIV() {
            ImageView loadingIV = (ImageView) view.findViewById(R.id.loadingIV);
            loadingIV.setVisibility(View.GONE);
        }
        
        /**
         * Here onClick's parameter shadows the outer view field, so the clicked customSettingsLL
         * is what gets passed on.
         */
        public void setCustomSettingClick() {
            view.findViewById(R.id.customSettingsLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    widgetActionBarCustomViewClick(view);
                }
            });
        }
    }

    /**
     * Stays null when the current layout has no navigationBarFL.
     */
    private FrameLayout navigationBarFL;
    private WidgetActionBarView widgetActionBarView = new WidgetActionBarView();

    /**
     * Holds "BasicActivity" for every subclass unless a subclass reassigns it; the action bar's
     * log warning uses it.
     */
    protected String TAG = BasicActivity.class.getSimpleName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so the activity is already in the stack
        // while the framework restores state.
        BasicActivityStackManager.pushActivity(this);
        super.onCreate(savedInstanceState);
        // 设置动画类型
        switch (animation) {
            case ANIMATION_NOT_AT_ALL:
                break;
            case ANIMATION_RIGHT_TO_LEFT:
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case ANIMATION_DOWN_TO_UP:
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case ANIMATION_LEFT_TO_RIGHT:
                break;
            case ANIMATION_UP_TO_DOWN:
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * finish前的处理
     *
     */
    @Override
    public void finish() {
        // The activity is popped here and again in onDestroy.
        BasicActivityStackManager.popActivity(this);
        super.finish();
        // 设置退出动画类型
        switch (animation) {
            case ANIMATION_NOT_AT_ALL:
                break;
            case ANIMATION_RIGHT_TO_LEFT:
            case ANIMATION_LEFT_TO_RIGHT:
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case ANIMATION_DOWN_TO_UP:
            case ANIMATION_UP_TO_DOWN:
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        BasicActivityStackManager.popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When basicBackKeyPressed returns true the key is consumed and the activity stays. The
        // default of false gives normal back behaviour.
        if (!basicBackKeyPressed()) {
            super.onBackPressed();
            return;
        }
    }

    public boolean basicCustomHomeBack(){
        return false;
    }
    
	/**
	 * Only the three bar ids are acted on, and any other view is ignored. The result is true in
	 * every case. The close area finishes the activity directly, so it also goes through the exit
	 * transition in finish.
	 */
	public boolean widgetActionBarCustomViewClick(View view) {
        int id = view.getId();
        if(id == R.id.customBack) {
            customBackClick();
        } else if(id == R.id.customSettingsLL) {
            customSettingsClick();
        } else if(id == R.id.customCloseFL) {
            finish();
        }
        return true;
    }

    /**
     * Subclasses override this to intercept back; returning true stops the default back handling.
     */
    protected boolean basicBackKeyPressed() {
        return false;
    }
    
    /**
     * 禁用menu key
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for KEYCODE_MENU consumes the menu key. Every other key goes to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * 保存基本数据到本地
     */
    protected void diskcachePut(String key, String value) {
        // These values go to the shared-preferences instance returned by getOtherInstance, so they
        // outlive the process, unlike memcachePut.
        WidgetSharedPreferences.getOtherInstance().setString(key, value);
    }
    
    protected String diskcacheGet(String key) {
        // A missing key yields "{}", so callers always receive a string that reads as an empty
        // JSON object.
        String value = WidgetSharedPreferences.getOtherInstance().getString(key, "{}");
        return value;
    }
    
    /**
     * 保存数据到application
     * 这种方式不大好，所以建议使用diskcacheGet/diskcachePut
     * @param key
     * @param value
     */
    @Deprecated
    protected void memcachePut(String key, String value) {
        // Each entry is tagged with this activity's toString, and a later put with the same key
        // replaces the earlier one. The cast below requires the manifest application to be a
        // WidgetApplication.
        Memcache memcache = new Memcache();
        memcache.setWebActivityId(this.toString());
        memcache.setValue(value);
        WidgetApplication widgetApplication = (WidgetApplication) this.getApplication();
        widgetApplication.getMemcacheMap().put(key, memcache);
    }

    @Deprecated
    protected String memcacheGet(String key) {
        WidgetApplication widgetApplication = (WidgetApplication) this.getApplication();
        String value = widgetApplication.getMemcacheMap().get(key).getValue();
        return value;
    }

    /**
     * 设置是否启屏
     * @param on
     */
    @SuppressWarnings("deprecation")
    public void setKeepScreen(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 设置是否全屏
     * @param enable
     */
    @SuppressWarnings("deprecation")
    public void setStatusBarDisplay(boolean enable) {
        // Passing true clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS so the status bar shows.
        // Passing false sets both, hiding the bar and letting content extend under it.
        if (enable) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    
    @SuppressLint("InflateParams")
    protected void initNavigationBar() {
        // This lookup happens in the current content view, so it must follow setContentView.
        // Without the container nothing is inflated and the action bar keeps a null view.
        navigationBarFL = (FrameLayout) findViewById(R.id.navigationBarFL);
        if(navigationBarFL != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // The bar is inflated with no parent and then attached by addView, so its root layout
            // params come from navigationBarFL rather than from the layout file.
            View actionbar = layoutInflater.inflate(R.layout.widget_action_bar_custom_view, null);
            widgetActionBarView.setView(actionbar);
            widgetActionBarView.setCustomSpinnerDisplay(View.GONE);
            navigationBarFL.addView(widgetActionBarView.getView());
        }
    }
    
    /**
     * The logo is hidden in both overloads, while the back title and icon visibility come from the
     * caller, for example View.GONE.
     */
    public void setWidgetActionBar(int displayCHomeT, String title) {
        getWidgetActionBarView().setCustomTitle(title);
        getWidgetActionBarView().setCustomHomeTitleDisplay(displayCHomeT);
        getWidgetActionBarView().setCustomHomeLogoDisplay(View.GONE);
    }
    
    public void setWidgetActionBar(int displayCHomeT, int displayCHomeI, String title) {
        getWidgetActionBarView().setCustomTitle(title);
        getWidgetActionBarView().setCustomHomeTitleDisplay(displayCHomeT);
        getWidgetActionBarView().setCustomHomeIconDisplay(displayCHomeI);
        getWidgetActionBarView().setCustomHomeLogoDisplay(View.GONE);
    }

    public WidgetActionBarView getWidgetActionBarView() {
        return widgetActionBarView;
    }
    
    private void setWidgetActionBarView(WidgetActionBarView widgetActionBarView) {
        this.widgetActionBarView = widgetActionBarView;
    }
    
}
