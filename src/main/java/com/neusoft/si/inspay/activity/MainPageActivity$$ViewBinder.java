/*
 * Connects MainPageActivity's ten tappable layouts to their fields and to its click handler.
 * bind() looks up each required view in the source by resource id and casts it into the matching
 * field of the target. It then gives the view a debouncing listener that forwards to
 * target.onClick(View), so one handler serves all ten views and tells them apart by id. unbind()
 * later clears those fields but leaves the listeners on the views.
 */
package com.neusoft.si.inspay.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.neusoft.ihrss.R;

/**
 * Works for MainPageActivity and any subtype. The ten target fields are assigned directly here, so
 * they must stay visible to this package and cannot be made private.
 */
public class MainPageActivity$$ViewBinder<T extends MainPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description if the layout lacks the id, so
    // every one of the ten ids must exist in the bound layout. The local view variable is reused
    // for each lookup.
    view = finder.findRequiredView(source, R.id.ll_sb_01, "field 'llSb01' and method 'onClick'");
    target.llSb01 = finder.castView(view, R.id.ll_sb_01, "field 'llSb01'");
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap on a tile reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sb_02, "field 'llSb02' and method 'onClick'");
    target.llSb02 = finder.castView(view, R.id.ll_sb_02, "field 'llSb02'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sb_03, "field 'llSb03' and method 'onClick'");
    target.llSb03 = finder.castView(view, R.id.ll_sb_03, "field 'llSb03'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sb_04, "field 'llSb04' and method 'onClick'");
    target.llSb04 = finder.castView(view, R.id.ll_sb_04, "field 'llSb04'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sb_05, "field 'llSb05' and method 'onClick'");
    target.llSb05 = finder.castView(view, R.id.ll_sb_05, "field 'llSb05'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sb_06, "field 'llSb06' and method 'onClick'");
    target.llSb06 = finder.castView(view, R.id.ll_sb_06, "field 'llSb06'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sb_07, "field 'llSb07' and method 'onClick'");
    target.llSb07 = finder.castView(view, R.id.ll_sb_07, "field 'llSb07'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sb_08, "field 'llSb08' and method 'onClick'");
    target.llSb08 = finder.castView(view, R.id.ll_sb_08, "field 'llSb08'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two RelativeLayouts follow the same steps as the eight LinearLayouts; castView here
    // checks against the RelativeLayout field type.
    view = finder.findRequiredView(source, R.id.rl_sb_01, "field 'rlSb01' and method 'onClick'");
    target.rlSb01 = finder.castView(view, R.id.rl_sb_01, "field 'rlSb01'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sb_02, "field 'rlSb02' and method 'onClick'");
    target.rlSb02 = finder.castView(view, R.id.rl_sb_02, "field 'rlSb02'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled, so the activity stops holding the views. The click
   * listeners set in bind stay on the views and still point at the target.
   */
  @Override public void unbind(T target) {
    target.llSb01 = null;
    target.llSb02 = null;
    target.llSb03 = null;
    target.llSb04 = null;
    target.llSb05 = null;
    target.llSb06 = null;
    target.llSb07 = null;
    target.llSb08 = null;
    target.rlSb01 = null;
    target.rlSb02 = null;
  }
}
