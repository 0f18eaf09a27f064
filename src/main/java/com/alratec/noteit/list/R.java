package com.alratec.noteit.list;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int list_layout_controller=0x7f040000;
        public static final int scale=0x7f040001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int transparent=0x7f070000;
    }
    public static final class drawable {
        public static final int bell=0x7f020000;
        public static final int bell_delete=0x7f020001;
        public static final int button=0x7f020002;
        public static final int check=0x7f020003;
        public static final int configure2=0x7f020004;
        public static final int edittext=0x7f020005;
        public static final int empty=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int notepad=0x7f020008;
        public static final int uncheck=0x7f020009;
        public static final int unckeck=0x7f02000a;
    }
    public static final class id {
        public static final int TaskEntered=0x7f090005;
        public static final int bell=0x7f09000a;
        public static final int buttonDate=0x7f090009;
        public static final int buttonTime=0x7f090008;
        public static final int buttonstate1=0x7f090013;
        public static final int buttonstate2=0x7f090018;
        public static final int buttonstate3=0x7f090019;
        public static final int buttonstate4=0x7f09001a;
        public static final int buttonstate5=0x7f09001b;
        public static final int cancel=0x7f090007;
        public static final int editText1=0x7f09000d;
        public static final int linearLayout1=0x7f09000b;
        public static final int linearLayout2=0x7f09000e;
        public static final int notice=0x7f090004;
        public static final int relativeLayout1=0x7f090011;
        public static final int remind=0x7f090000;
        public static final int stopAlarm=0x7f090002;
        public static final int tasktext1=0x7f090012;
        public static final int tasktext2=0x7f090014;
        public static final int tasktext3=0x7f090015;
        public static final int tasktext4=0x7f090016;
        public static final int tasktext5=0x7f090017;
        public static final int textView1=0x7f09000c;
        public static final int textView2=0x7f09000f;
        public static final int textView3=0x7f090010;
        public static final int what=0x7f090001;
        public static final int wrapper=0x7f090003;
        public static final int save=0x7f090006;
    }
    public static final class layout {
        public static final int alarm=0x7f030000;
        public static final int configure=0x7f030001;
        public static final int configure2=0x7f030002;
        public static final int widgetcheck=0x7f030003;
    }
    public static final class string {
        public static final int appwidget_task_default=0x7f080001;
        public static final int hello=0x7f080000;
    }
    public static final class style {
        public static final int Theme_Transparent=0x7f060000;
    }
    public static final class xml {
        public static final int noteitprovider=0x7f050000;
    }
}
