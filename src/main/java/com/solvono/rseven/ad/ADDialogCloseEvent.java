/*
 * Empty marker event that AdManager posts when a popup ad request is refused; subscribers only
 * clear their isShowDialog flag.
 */
package com.solvono.rseven.ad;

public class ADDialogCloseEvent {
}
