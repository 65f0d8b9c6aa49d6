/*
 * Inherits all behavior from the agoo MeizuPushReceiver, overriding nothing.
 */
package com.dorrobex.umpush;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuCustomReceiver extends MeizuPushReceiver {

}
