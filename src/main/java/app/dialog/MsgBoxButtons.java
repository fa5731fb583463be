/*
 * Names three button sets a message box can offer: Ok, OkCancel and YesNo.
 */
package app.dialog;

public enum MsgBoxButtons {
    
    Ok,
    OkCancel,
    YesNo
    
}
