/*
 * Hosts two order lists in a ViewPager, one for all orders and one for unpaid orders, and keeps a
 * two-button RadioGroup in step with the current page. Tapping a tab moves the pager, and swiping
 * the pager checks the matching tab. The isMove flag is set by a pager touch listener and read by
 * the tab listener; it decides whether a tab-driven page change is animated. initData must run
 * before initEvent, because initEvent installs the listeners and adapter that initData creates.
 */
package com.neusoft.si.inspay.payment.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.activity.v4.SiPermissionFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付列表
 */
public class PayHistoryActivity extends SiPermissionFragmentActivity {
    private RadioGroup radioGroupTab;
    private ViewPager viewPagerMain;

    private TabViewPagerAdapter mTabViewPagerAdapter;
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private View.OnTouchListener mOnTouchListener;
    //订单列表（全部）
    private OrderListFragment orderAllFragment;
    //订单列表（未缴费）
    private OrderListFragment orderUnpayFragment;
    /**
     * Passed as the smoothScroll argument of setCurrentItem. It becomes true after a finger is
     * lifted from the pager, and false again after the tab listener moves the pager.
     */
    private boolean isMove = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_history);
        initView();
        initData();
        initEvent();
        checkAll();
    }

    @Override
    public void initView() {
        viewPagerMain = (ViewPager) findViewById(R.id.viewPagerMain);
        radioGroupTab = (RadioGroup) findViewById(R.id.radioGroupTab);
    }

    @Override
    public void initData() {
        mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id other than the two known buttons falls back to page 0.
                int cur = 0;
                switch (checkedId) {
                    case R.id.radioButtonOrderAll:
                        cur = 0;
                        break;
                    case R.id.radioButtonOrderUnpay:
                        cur = 1;
                        break;
                }
                // The pager moves only when the tab disagrees with it. After a swipe,
                // onPageSelected checks the tab while the pager is already on that page, so the
                // page is not set again.
                if (viewPagerMain.getCurrentItem() != cur) {
                    viewPagerMain.setCurrentItem(cur, isMove);
                    isMove = false;
                }
            }
        };
        // List position is the page index used by both listeners: 0 is the list built with
        // ORDER_LIST_TYPE_ALL, and 1 is the one built with ORDER_LIST_TYPE_UNPAY.
        List<Fragment> mList = new ArrayList<Fragment>();
        orderAllFragment = new OrderListFragment();
        orderAllFragment.setData(OrderListFragment.ORDER_LIST_TYPE_ALL);
        orderUnpayFragment = new OrderListFragment();
        orderUnpayFragment.setData(OrderListFragment.ORDER_LIST_TYPE_UNPAY);
        mList.add(orderAllFragment);
        mList.add(orderUnpayFragment);
        // FragmentPagerAdapter serves the fragments from mList by index, so the list order fixes
        // which tab each page belongs to.
        mTabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager(), mList);
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item rather than the position argument; pages other
                // than 0 and 1 leave the tabs unchanged.
                int cur = viewPagerMain.getCurrentItem();
                switch (cur) {
                    case 0:
                        radioGroupTab.check(R.id.radioButtonOrderAll);
                        break;
                    case 1:
                        radioGroupTab.check(R.id.radioButtonOrderUnpay);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        mOnTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isMove = true;
                }
                // Returning false lets the ViewPager still handle the touch, so swiping keeps
                // working while the flag is recorded.
                return false;
            }
        };
    }

    @Override
    public void initEvent() {
        radioGroupTab.setOnCheckedChangeListener(mOnCheckedChangeListener);
        viewPagerMain.setOnTouchListener(mOnTouchListener);
        viewPagerMain.setAdapter(mTabViewPagerAdapter);
        viewPagerMain.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Serves a fixed list of fragments that are already built; getCount is the list size, which is
     * two here.
     */
    private class TabViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public TabViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int index) {
            return mFragments.get(index);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = false;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }
}
