package com.valvilix.pickviewlibrary;

public final class R {
	public static final class anim {
		public static final int pickerview_dialog_scale_in=0x7f050012;
		public static final int pickerview_dialog_scale_out=0x7f050013;
		public static final int pickerview_slide_in_bottom=0x7f050014;
		public static final int pickerview_slide_out_bottom=0x7f050015;
	}
	public static final class attr {
		public static final int pickerview_dividerColor=0x7f0101f8;
		public static final int pickerview_gravity=0x7f0101f4;
		public static final int pickerview_lineSpacingMultiplier=0x7f0101f9;
		public static final int pickerview_textColorCenter=0x7f0101f7;
		public static final int pickerview_textColorOut=0x7f0101f6;
		public static final int pickerview_textSize=0x7f0101f5;
	}
	public static final class color {
		public static final int pickerview_bgColor_default=0x7f0e0056;
		public static final int pickerview_bgColor_overlay=0x7f0e0057;
		public static final int pickerview_bg_topbar=0x7f0e0058;
		public static final int pickerview_timebtn_nor=0x7f0e0059;
		public static final int pickerview_timebtn_pre=0x7f0e005a;
		public static final int pickerview_topbar_title=0x7f0e005b;
		public static final int pickerview_wheelview_textcolor_center=0x7f0e005c;
		public static final int pickerview_wheelview_textcolor_divider=0x7f0e005d;
		public static final int pickerview_wheelview_textcolor_out=0x7f0e005e;
	}
	public static final class dimen {
		public static final int pickerview_textsize=0x7f0a0095;
		public static final int pickerview_topbar_btn_textsize=0x7f0a0096;
		public static final int pickerview_topbar_height=0x7f0a0097;
		public static final int pickerview_topbar_padding=0x7f0a0098;
		public static final int pickerview_topbar_title_textsize=0x7f0a0099;
	}
	public static final class drawable {
		public static final int selector_pickerview_btn=0x7f02008a;
	}
	public static final class id {
		public static final int btnCancel=0x7f100148;
		public static final int btnSubmit=0x7f100152;
		public static final int center=0x7f10004b;
		public static final int content_container=0x7f10015e;
		public static final int day=0x7f100185;
		public static final int hour=0x7f100186;
		public static final int left=0x7f100050;
		public static final int min=0x7f100187;
		public static final int month=0x7f100184;
		public static final int options1=0x7f10017f;
		public static final int options2=0x7f100180;
		public static final int options3=0x7f100181;
		public static final int optionspicker=0x7f10017e;
		public static final int outmost_container=0x7f10015d;
		public static final int right=0x7f100051;
		public static final int rv_topbar=0x7f10014f;
		public static final int second=0x7f100188;
		public static final int timepicker=0x7f100182;
		public static final int tvTitle=0x7f100151;
		public static final int year=0x7f100183;
	}
	public static final class integer {
		public static final int animation_default_duration=0x7f0d0003;
	}
	public static final class layout {
		public static final int include_pickerview_topbar=0x7f040063;
		public static final int layout_basepickerview=0x7f040067;
		public static final int pickerview_options=0x7f04007a;
		public static final int pickerview_time=0x7f04007b;
	}
	public static final class string {
		public static final int pickerview_cancel=0x7f090015;
		public static final int pickerview_day=0x7f090016;
		public static final int pickerview_hours=0x7f090017;
		public static final int pickerview_minutes=0x7f090018;
		public static final int pickerview_month=0x7f090019;
		public static final int pickerview_seconds=0x7f09001a;
		public static final int pickerview_submit=0x7f09001b;
		public static final int pickerview_year=0x7f09001c;
	}
	public static final class style {
		public static final int custom_dialog2=0x7f0b0186;
		public static final int pickerview_dialogAnim=0x7f0b0195;
	}
	public static final class styleable {
		/** Attributes that can be used with a pickerview.
           @see #pickerview_pickerview_dividerColor
           @see #pickerview_pickerview_gravity
           @see #pickerview_pickerview_lineSpacingMultiplier
           @see #pickerview_pickerview_textColorCenter
           @see #pickerview_pickerview_textColorOut
           @see #pickerview_pickerview_textSize
         */
		public static final int[] pickerview = {
			0x7f0101f4, 0x7f0101f5, 0x7f0101f6, 0x7f0101f7,
			0x7f0101f8, 0x7f0101f9
		};
		/**
		  <p>This symbol is the offset where the {@link R.attr#pickerview_dividerColor}
		  attribute's value can be found in the {@link #pickerview} array.
		*/
		public static final int pickerview_pickerview_dividerColor = 4;
		/**
		  <p>This symbol is the offset where the {@link R.attr#pickerview_gravity}
		  attribute's value can be found in the {@link #pickerview} array.
		*/
		public static final int pickerview_pickerview_gravity = 0;
		/**
		  <p>This symbol is the offset where the {@link R.attr#pickerview_lineSpacingMultiplier}
		  attribute's value can be found in the {@link #pickerview} array.
		*/
		public static final int pickerview_pickerview_lineSpacingMultiplier = 5;
		/**
		  <p>This symbol is the offset where the {@link R.attr#pickerview_textColorCenter}
		  attribute's value can be found in the {@link #pickerview} array.
		*/
		public static final int pickerview_pickerview_textColorCenter = 3;
		/**
		  <p>This symbol is the offset where the {@link R.attr#pickerview_textColorOut}
		  attribute's value can be found in the {@link #pickerview} array.
		*/
		public static final int pickerview_pickerview_textColorOut = 2;
		/**
		  <p>This symbol is the offset where the {@link R.attr#pickerview_textSize}
		  attribute's value can be found in the {@link #pickerview} array.
		*/
		public static final int pickerview_pickerview_textSize = 1;
	};
}
