/*
 * Builds an LCDUI form whose inputs depend on a negative formType code from -13 to -1. It checks
 * the entered text when the OK command fires and passes accepted values to one IAuthenticateForm
 * setter per code. The constructor stores formType both here and in the shared AuthenticateCommon,
 * then runs initForm, which creates that code's text fields, popup choice, description and
 * commands and registers this form as its own command listener. In commandAction a failed check
 * shows a timed Alert and the form keeps its input. A successful submit, or the cancel command
 * after it picks the next screen through ac, ends in showCanvas, which redisplays the canvas
 * through af and then nulls every reference via release.
 */
package com.evvevia;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * One instance serves one formType, and each initForm branch creates only the fields its code
 * uses: for example -2 builds inPTF and choiceGroup only. The matching commandAction branch reads
 * exactly those fields, so a branch that reads a field its own initForm case never created would
 * fail on null.
 */
public class AuthenticateForm extends Form implements CommandListener, ItemStateListener {
    private boolean isChoiced;
    /**
     * Shared state: it receives formType in the constructor, supplies the -12 prefill through
     * getInputBox, and takes the next screen id plus the toMasterMenu and fromScreenId values in
     * the cancel path.
     */
    private AuthenticateCommon ac = null;
    /**
     * Receives every validated submit through its set... methods, supplies the -1 prefill through
     * getUserInfo, and redisplays the canvas in showCanvas.
     */
    private IAuthenticateForm af = null;
    /**
     * Created only inside an initForm case, so for an unknown formType it stays null and
     * commandAction's first branch never matches.
     */
    private Command okCmd = null;
    /**
     * Built in the constructor before initForm, because every initForm case adds it. Its BACK type
     * puts it on the device's back key.
     */
    private Command cancelCmd = null;

    private TextField inPTF = null;               //输入框:获取用户输入信息
    private TextField inPTF2 = null;               //输入框:获取用户输入信息
    private TextField inPTF3 = null;               //输入框:获取用户输入信息
    private TextField inPTF4 = null;               //输入框:获取用户输入信息
    private TextField inPTF5 = null;               //输入框:获取用户输入信息
    private TextField inPTF6 = null;               //输入框:获取用户输入信息
    private StringItem description = null;          //用于文字说明
    private ChoiceGroup choiceGroup = null;
    private ChoiceGroup choiceGroup2 = null;

    /**
     * Thirty-six one-character strings, lowercase a to z then 0 to 9. isCharAndNum matches against
     * this list only, which is why every caller lowercases its text first.
     */
    private String[] CharAndNum = null;             //允许输入的字符

    /**
     * Minimum accepted length, compared with < in the length checks. A 5-character account is
     * rejected and a 6-character one passes. The upper bound in practice is each TextField's
     * maximum size, 16 for most inputs.
     */
    private final byte Length_Limit_Start = 6;      //输入验证所限制长度的开始
    private final byte Length_Limit_End = 16;       //输入验证所限制长度的结束

    /**
     * Selects both the layout built in initForm and the validation branch in commandAction. Values
     * outside -13..-1 leave the form empty, with no commands and no listener.
     */
    private byte formType;                          //当前界面类型

    /**
     * af and ac must be non-null. initForm dereferences ac for -12 and af for -1, and the cancel
     * path dereferences ac for every type.
     */
    public AuthenticateForm(IAuthenticateForm af, AuthenticateCommon ac, byte formType, String title) {
        super(title);

        // Must exist before initForm runs, since every case calls addCommand(cancelCmd). Creating
        // it afterwards would add a null command.
        this.cancelCmd = new Command(Language.getStr((byte) 1, 2573), Command.BACK, 1);
        this.CharAndNum = new String[]{
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o",
            "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z",
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"
        };
        // Both copies are set before initForm. The OK path switches on this field, while the
        // cancel path switches on ac.formType, so the two must agree.
        this.formType = formType;
        ac.formType = this.formType;

        // Assigned before initForm, which reads ac.getInputBox for -12 and af.getUserInfo for -1.
        this.ac = ac;
        this.af = af;

        initForm();
    }

    /** 验证是否是数字和字符 */
    private boolean isCharAndNum(String str) {
        // Walks the string one character at a time as a substring and scans the 36-entry list for
        // it. A character with no match clears isTag for good. There is no early exit, so the
        // whole input is scanned. Example: "ab12" gives true, "ab_1" gives false at '_', "Ab"
        // gives false unless lowercased first. An empty string gives true, so callers run their
        // emptiness checks before this one.
        boolean isTag = true;
        for (int n = 0; n < str.length(); n++) {
            String str1 = str.substring(n, n + 1);
            boolean cunzai = false;
            for (int i = 0; i < CharAndNum.length; i++) {
                if (str1.equals(CharAndNum[i])) {
                    cunzai = true;
                    break;
                } else {
                    cunzai = false;
                }
            }
            if (cunzai == false) {
                isTag = false;
            }
        }
        return isTag;
    }

    /** 显示错误提示 alert
     * @param str 错误提示
     * @param time 显示的时间
     */
    private void showAlert(String str, int time) {
        // The Alert's timeout is in milliseconds, so the 2000 passed everywhere keeps the message
        // up for two seconds. Because no next displayable is given, MIDP returns to the previous
        // screen, which is this form with the typed values intact, so the user can correct them.
        Alert s = new Alert("");      //提示窗口
        s.setString(str);
        s.setTimeout(time);
        Display.getDisplay(GameMIDlet.getInstance()).setCurrent(s);
    }

    /**
     * 验证完成后返回画面并释放资源
     */
    private void showCanvas() {
        // af.showCanvas runs before release because release nulls af. Swapping the two calls would
        // dereference null.
        af.showCanvas();
        release();
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        // Commands are compared by reference against the two instances this form created.
        if (c == okCmd) //点击确认按钮
        {
            // Every branch follows the same pattern. An if/else-if chain stops at the first failed
            // check with an Alert and leaves the form showing. Only the final else hands the
            // values to af and closes the form. Reordering the checks changes which message the
            // user sees first.
            switch (formType) {
                case -13://修改母密码界面
                    String PTF = inPTF.getString();
                    String PTF2 = inPTF2.getString();
                    String PTF3 = inPTF3.getString();
                    String PTF4 = inPTF4.getString();
                    // Order for -13 is emptiness of all four, then new and repeated new password
                    // equality, then charset, then length. Example: "player1", "oldpw1", "newpw9",
                    // "newpw8" fails at the equality step, before charset or length are tested.
                    if (PTF.trim().equals("") || PTF2.trim().equals("") || PTF3.trim().equals("") || PTF4.equals("")) {
                        showAlert(Language.getStr((byte) 1, 1585), 2000);
                        //所有内容不能为空
                    } else if (!PTF3.equals(PTF4)) {
                        showAlert(Language.getStr((byte) 1, 1580), 2000);
                        //两次密码不相同
                    } else if (!isCharAndNum(PTF.toLowerCase()) || !isCharAndNum(PTF2.toLowerCase())||
                            !isCharAndNum(PTF3.toLowerCase()) || !isCharAndNum(PTF4.toLowerCase())) //验证输入的内容是不是数字和字符结合
                    {
                        showAlert(Language.getStr((byte) 1, 1586), 2000);
                        //账号或密码只能输入a—z和0—9
                    } else if (PTF.length() < Length_Limit_Start || PTF3.length() < Length_Limit_Start ||
                            PTF2.length() < Length_Limit_Start) //验证长度
                    {
                        showAlert(Language.getStr((byte) 1, 1603), 2000);
                    } else {
                        // The trailing false separates this call from -10, which passes true to
                        // setModifySercurityPW. Only PTF, PTF2 and PTF3 are sent, because PTF4
                        // served as confirmation.
                        af.setModifyPassWord(PTF,  //账号
                                PTF2,  //旧密码
                                PTF3,  //新密码
                                false);
                        this.showCanvas();
                    }
                    break;
                case -12://登陆验证界面
                    PTF = inPTF.getString();
                    PTF2 = inPTF2.getString();
                    // Login order for -12 is emptiness, then charset, then the 6-character
                    // minimum, each checked on both fields.
                    if (PTF.trim().equals("") || PTF2.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1585), 2000);
                        //所有内容不能为空
                    } else if (!isCharAndNum(PTF.toLowerCase()) || !isCharAndNum(PTF2.toLowerCase())) //验证输入的内容是不是数字和字符结合
                    {
                        showAlert(Language.getStr((byte) 1, 1586), 2000);
                        //账号或密码只能输入a—z和0—9
                    } else if (PTF.length() < Length_Limit_Start || PTF2.length() < Length_Limit_Start) //验证长度
                    {
                        showAlert(Language.getStr((byte) 1, 1603), 2000);
                    } else {
                        af.setLogin(PTF,  //账号
                                PTF2);//密码
                        this.showCanvas();
                    }
                    break;
                case -11://账号解冻
                    PTF = inPTF.getString();
                    PTF2 = inPTF2.getString();
                    // Code -11 only checks that both fields are non-blank. It has no charset or
                    // length test, so any characters within the 16 and 18 character field limits
                    // are sent.
                    if (PTF.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1610), 2000);
                        //游戏账号不能为空
                    } else if (PTF2.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1611), 2000);
                    } else {
                        af.setAccountUnfreeze(PTF,  //账号
                                PTF2);
                        this.showCanvas();
                    }
                    break;
                case -10://修改子密码
                    PTF = inPTF.getString();
                    PTF2 = inPTF2.getString();
                    PTF3 = inPTF3.getString();
                    PTF4 = inPTF4.getString();
                    // Code -10 reports each empty field with its own message id, then checks that
                    // the third and fourth fields match, then charset, then the length of the
                    // first three. The fourth needs no length test once it equals the third.
                    if (PTF.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1609), 2000);
                        //游戏账号不能为空
                    } else if (PTF2.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1589), 2000);
                        //验证安全码不能为空
                    } else if (PTF3.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1590), 2000);
                        //新安全不能为空
                    } else if (PTF4.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1591), 2000);
                        //重复输入新安全码不能为空
                    } else if (!PTF3.equals(PTF4)) {
                        showAlert(Language.getStr((byte) 1, 1592), 2000);
                        //两次密码不相同
                    } else if (!isCharAndNum(PTF.toLowerCase()) || !isCharAndNum(PTF2.toLowerCase()) ||
                            !isCharAndNum(PTF3.toLowerCase()) || !isCharAndNum(PTF4.toLowerCase())) //验证输入的内容是不是数字和字符结合
                    {
                        showAlert(Language.getStr((byte) 1, 1593), 2000);
                        //账号或密码只能输入a—z和0—9
                    } else if (PTF.length() < Length_Limit_Start || PTF3.length() < Length_Limit_Start ||
                            PTF2.length() < Length_Limit_Start) //验证长度
                    {
                        showAlert(Language.getStr((byte) 1, 1594), 2000);
                    } else {
                        af.setModifySercurityPW(PTF,  //账号
                                PTF2,  //旧密码
                                PTF3,  //新密码
                                true);
                        this.showCanvas();
                    }
                    break;
                case -9://设置密码保护
                    PTF = inPTF.getString();     //账号
                    PTF2 = inPTF2.getString();   //设置密码保护问题
                    PTF3 = inPTF3.getString();   //设置密码保护答案
                    PTF4 = inPTF4.getString();   //重复输入答案
                    // Order for -9 differs from -13: length runs before the answer-match test, so
                    // mismatched short answers report the length message. All four fields need at
                    // least 6 characters.
                    if (PTF.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1609), 2000);
                        //游戏账号不能为空
                    } else if (PTF2.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1605), 2000);
                        //密保问题不能为空
                    } else if (PTF3.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1581), 2000);
                        //密保答案不能为空
                    } else if (PTF4.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1582), 2000);
                        //重复输入不能为空
                    } else if (!isCharAndNum(PTF.toLowerCase()) || !isCharAndNum(PTF2.toLowerCase()) ||
                            !isCharAndNum(PTF3.toLowerCase()) || !isCharAndNum(PTF4.toLowerCase())) //验证输入的内容是不是数字和字符结合
                    {
                        showAlert(Language.getStr((byte) 1, 1586), 2000);
                        //账号或密码只能输入a—z和0—9
                    } else if (PTF.length() < Length_Limit_Start || PTF2.length() < Length_Limit_Start ||
                            PTF3.length() < Length_Limit_Start || PTF4.length() < Length_Limit_Start) //验证长度
                    {
                        showAlert(Language.getStr((byte) 1, 1587), 2000);
                    } else if (!PTF3.equals(PTF4)) {
                        showAlert(Language.getStr((byte) 1, 1583), 2000);
                        //保护答案不相同
                    } else if (PTF2.equals(PTF4)) {
                        showAlert(Language.getStr((byte) 1, 1584), 2000);
                        //保护答案不能与保护问题一致
                    } else {
                        // Only the first of the two matching answers is sent.
                        af.setSetSecurityPW(PTF,  //账号
                                PTF2, //问题
                                PTF3);//答案
                        this.showCanvas();
                    }
                    break;
                case -8://账号冻结
                    PTF = inPTF.getString();
                    PTF2 = inPTF2.getString();
                    if (PTF.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1609), 2000);
                        //游戏账号不能为空
                    } else if (PTF2.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1611), 2000);
                    } else {
                        af.setAccountFrozen(PTF,  //账号
                                PTF2);
                        this.showCanvas();
                    }
                    break;
                case -7://身份证绑定
                    //实名身份证绑定数据处理
                    PTF = inPTF.getString();
                    PTF2 = inPTF2.getString();
                    PTF3 = inPTF3.getString();
                    PTF4 = inPTF4.getString();
                    String PTF5 = inPTF5.getString();
                    // Code -7 checks only that the five text fields are non-blank, in order, with
                    // no charset or length test.
                    if (PTF.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1609), 2000);
                        //游戏账号不能为空
                    } else if (PTF2.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1605), 2000);
                    } else if (PTF3.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1606), 2000);
                    } else if( PTF4.trim().equals("") ){
                        showAlert(Language.getStr((byte) 1, 1607), 2000);
                    } else if ( PTF5.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1608), 2000);
                    } else {
                        // The popup has three entries, and its 0-based index is shifted by one, so
                        // the values sent are 1..3. For example, the second entry is sent as 2.
                        af.setIdentityBinding(PTF, //游戏账号
                                PTF2,
                                PTF3,
                                PTF4,
                                (byte)(this.choiceGroup.getSelectedIndex()+1),
                                PTF5);
                        this.showCanvas();
                    }
                    break;
                case -6://邮箱解绑
                    PTF = inPTF.getString();
                    PTF2 = inPTF2.getString();
                    // Code -6 needs only non-blank account and password.
                    if (PTF.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1609), 2000);
                        //游戏账号不能为空
                    } else if (PTF2.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1606), 2000);
                        //密码不能为空
                    } else {
                        af.setMailSlacking(PTF,  //账号
                                 PTF2);//密码
                        this.showCanvas();
                    }
                    break;
                case -5://邮箱绑定
                    PTF = inPTF.getString();
                    PTF2 = inPTF2.getString();
                    PTF3 = inPTF3.getString();
                    PTF4 = inPTF4.getString();
                    // For -5 the two address fields share one emptiness message. A length minimum
                    // applies to the account and password only, and there is no charset test, so
                    // address characters such as '@' and '.' are allowed.
                    if (PTF.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1609), 2000);
                        //游戏账号不能为空
                    } else if (PTF2.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1606), 2000);
                        //密码不能为空
                    } else if (PTF3.trim().equals("") || PTF4.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1602), 2000);
                        //要绑定的邮箱地址不能为空
                    } else if (PTF.length()<Length_Limit_Start || PTF2.length()<Length_Limit_Start) {
                        showAlert(Language.getStr((byte) 1, 1603), 2000);
                    } else if (!PTF3.trim().equals(PTF4.trim())) {
                        showAlert(Language.getStr((byte) 1, 1604), 2000);
                        //要绑定的邮箱输入不一致
                    } else {
                        af.setMailBinding(PTF,  //账号
                                 PTF2,//密码
                                PTF3); //邮箱地址
                        this.showCanvas();
                    }
                    break;
                case -4://电话号码解绑
                    PTF = inPTF.getString();
                    PTF2 = inPTF2.getString();
                    if (PTF.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1609), 2000);
                        //游戏账号不能为空
                    } else if (PTF2.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1601), 2000);
                    } else {
                        af.setPhoneSlacking(PTF,  //账号
                                 PTF2);
                        this.showCanvas();
                    }
                    break;
                case -3://电话绑定

                    PTF = inPTF.getString();
                    PTF2 = inPTF2.getString();
                    PTF3 = inPTF3.getString();
                    PTF4 = inPTF4.getString();
                    // For -3 the phone fields are compared with "" without trimming, so a field
                    // holding only spaces is not caught here and goes on to the 11-length test.
                    if (PTF.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1609), 2000);
                        //游戏账号不能为空
                    } else if (PTF2.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1606), 2000);
                        //密码不能为空
                    } else if (PTF3.equals("") ) {
                        showAlert(Language.getStr((byte) 1, 1595), 2000);
                        //要绑定的手机号码不能为空
                    } else if (PTF4.equals("") ) {
                        showAlert(Language.getStr((byte) 1, 1596), 2000);
                        //重复输入的手机号码不能为空
                    } else if( PTF3.length()!=11 ) {
                        showAlert(Language.getStr((byte) 1, 1597), 2000);
                        //手机号码必须是11位
                    } else if (!PTF3.trim().equals(PTF4.trim())) {
                        showAlert(Language.getStr((byte) 1, 1598), 2000);
                        //电话号码两次输入内容不一致
                    } else if (!isCharAndNum(PTF.toLowerCase()) || !isCharAndNum(PTF2.toLowerCase())) //验证输入的内容是不是数字和字符结合
                    {
                        showAlert(Language.getStr((byte) 1, 1599), 2000);
                        //账号或密码只能输入a—z和0—9
                    } else if (PTF.length() < Length_Limit_Start || PTF2.length() < Length_Limit_Start) //验证长度
                    {
                        showAlert(Language.getStr((byte) 1, 1600), 2000);
                    } else {
                        af.setPhoneBinding(PTF,  //账号
                                 PTF2,  //密码
                                 PTF3);//手机号码
                        this.showCanvas();
                    }
                    break;
                case -2://找回密码
                    // Code -2 only requires a non-blank account. The popup index is sent
                    // unshifted, so the two entries give 0 and 1, unlike the +1 used by -7 and -1.
                    if (inPTF.getString().trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1609), 2000);
                        //游戏账号不能为空
                    } else {
                        af.setSeekPassWord(inPTF.getString(), (byte) this.choiceGroup.getSelectedIndex());
                        this.showCanvas();
                    }

                    break;
                case -1://游客账户注册
                    PTF = inPTF.getString();
                    PTF2 = inPTF2.getString();
                    PTF3 = inPTF3.getString();
                    PTF4 = inPTF4.getString();
                    PTF5 = inPTF5.getString();
                    // For -1, PTF3 is the repeated password. Charset and length are tested on the
                    // account and PTF2 only, since PTF3 equals PTF2 once the match test has
                    // passed.
                    if (PTF.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1609), 2000);
                        //游戏账号不能为空
                    } else if (PTF2.trim().equals("") || PTF3.trim().equals("")) {
                        showAlert(Language.getStr((byte) 1, 1605), 2000);
                        //密码不能为空
                    } else if (!PTF2.equals(PTF3)) {
                        showAlert(Language.getStr((byte) 1, 1577), 2000);
                        //两次密码不相同
                    } else if (!isCharAndNum(PTF.toLowerCase()) || !isCharAndNum(PTF2.toLowerCase())) //验证输入的内容是不是数字和字符结合
                    {
                        showAlert(Language.getStr((byte) 1, 1593), 2000);
                        //账号或密码只能输入a—z和0—9
                    } else if (PTF.length() < Length_Limit_Start || PTF2.length() < Length_Limit_Start) //验证长度
                    {
                        showAlert(Language.getStr((byte) 1, 289), 2000);
                    } else {
                        // flog lets the optional question checks block the submit without another
                        // else-if level. indexNumber stays 0 when the flag is not 1, which is how
                        // setUserRegist gets no chosen question.
                        boolean flog = true;
                        /** 密保问题索引 */
                        byte indexNumber = 0;
                        // The same Defaults flag decided in initForm whether inPTF4, choiceGroup
                        // and inPTF5 were appended. When it is not 1, those fields still exist,
                        // hold their initial "", and are sent as such.
                        if( Defaults.registSeverCtrlFlog==1 ){
                            //此状态下密保内容必须填写
                            if( PTF4.trim().equals("") ){
                                showAlert(Language.getStr((byte) 1, 1607), 2000);
                                flog = false;
                            } else if( PTF5.trim().equals("") ){
                                showAlert(Language.getStr((byte) 1, 1579), 2000);
                                flog = false;
                            } else {
                                // Shifts the three-entry popup index to 1..3, the same convention
                                // as -7.
                                indexNumber = (byte) (this.choiceGroup.getSelectedIndex()+1);
                            }
                        }
                        if( flog ) {
                            af.setUserRegist(PTF,  //账号
                                    PTF2,  //密码
                                    PTF4,  //密保问题
                                    indexNumber, //密保问题索引
                                    PTF5 ); //密保答案
                            this.showCanvas();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (c == cancelCmd) //点击取消按钮或者返回按钮
        {
            // Cancel dispatches on ac.formType, which the constructor set. The second argument of
            // setViewScreen is 8 on every branch that calls it. For -1 the target screen is 1 when
            // Defaults.RegistProtocolDialog is true and 0 otherwise.
            if (ac.formType == -1) {//游客账号注册
                ac.setViewScreen(Defaults.RegistProtocolDialog?(byte)1:(byte)0,
                        (byte) 8);
            } else if (ac.formType == -13) {
                // toMasterMenu sends -13 back to screen 0 instead of fromScreenId.
                if (ac.toMasterMenu) {
                    ac.setViewScreen((byte) 0, (byte) 8);
                } else {
                    ac.setViewScreen(ac.fromScreenId, (byte) 8);
                }
                // Cleared after use, so a later -13 cancel returns to fromScreenId unless the flag
                // is set again.
                ac.toMasterMenu = false;
            } else if (ac.formType == -12) {
                // Cancel on -12 resubmits the strings still held in ac's input boxes 0 and 1, the
                // same values initForm used as prefill. Anything typed into this form is not read.
                af.setLogin(ac.getInputBox(0).ShowString,
                        ac.getInputBox(1).ShowString);
            } else {
                ac.setViewScreen(ac.fromScreenId, (byte) 8);
            }
            // Every cancel path, including unknown types, ends by redisplaying the canvas and
            // releasing this form.
            this.showCanvas();
        }
    }

    /** 按界面类型创建输入项和按钮 */
    public void initForm() {
        // Each case creates okCmd and its items, appends them in on-screen order, then adds okCmd
        // and cancelCmd and sets this as the listener. The default case adds nothing, so that form
        // has no commands at all.
        switch (formType) {
            case -13://修改母密码界面
                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                // Prefilled from Defaults.userInfo[0]. Most other types do the same, while -12 and
                // -1 take the account from ac and af instead.
                String userName = Defaults.userInfo[0];
                // TextField.ANY lets the user type any character. The 16-character cap is the only
                // limit applied while typing; charset and minimum length are checked only on
                // submit.
                inPTF = new TextField(Language.getStr((byte) 1, 1575), userName, 16,
                        TextField.ANY);

                inPTF2 = new TextField(Language.getStr((byte) 1, 1540), "", 16,
                        TextField.ANY);
                inPTF3 = new TextField(Language.getStr((byte) 1, 1543), "", 16,
                        TextField.ANY);
                inPTF4 = new TextField(Language.getStr((byte) 1, 1541), "", 16,
                        TextField.ANY);
                // The description goes first in -13, but after the inputs in -12 and -1.
                description = new StringItem(Language.getStr((byte) 1, 1574),
                        Language.getStr((byte) 1, 1542));
                this.append(description);
                this.append(inPTF);
                this.append(inPTF2);
                this.append(inPTF3);
                this.append(inPTF4);
                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;
            case -12://登陆验证界面
                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                // Both fields start from ac's input boxes 0 and 1, which the -12 cancel path also
                // resubmits.
                inPTF = new TextField(Language.getStr((byte) 1, 1575),
                        ac.getInputBox(0).ShowString,
                        16,
                        TextField.ANY);
                inPTF2 = new TextField(Language.getStr((byte) 1, 1568),
                        ac.getInputBox(1).ShowString,
                        16,
                        TextField.ANY);
                description = new StringItem(Language.getStr((byte) 1, 1574),
                        Language.getStr((byte) 1, 1542));
                this.append(inPTF);
                this.append(inPTF2);
                this.append(description);
                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;
            case -11://账号解冻界面
                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                inPTF = new TextField(Language.getStr((byte) 1, 1575), Defaults.userInfo[0],
                        16,
                        TextField.ANY);
                // This second field allows 18 characters, as do the -8 second field and inPTF5 in
                // -7 and -1, against 16 for most other inputs.
                inPTF2 = new TextField(Language.getStr((byte) 1, 1576), "", 18,
                        TextField.ANY);
                this.append(inPTF);
                this.append(inPTF2);
                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;
            case -10://修改子密码
                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                inPTF = new TextField(Language.getStr((byte) 1, 1575), Defaults.userInfo[0],
                        16,
                        TextField.ANY);
                inPTF2 = new TextField(Language.getStr((byte) 1, 1571), "", 16,
                        TextField.ANY);
                inPTF3 = new TextField(Language.getStr((byte) 1, 1572), "", 16,
                        TextField.ANY);
                inPTF4 = new TextField(Language.getStr((byte) 1, 1573), "", 16,
                        TextField.ANY);
                this.append(inPTF);
                this.append(inPTF2);
                this.append(inPTF3);
                this.append(inPTF4);
                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;
            case -9://设置密码保护
                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                inPTF = new TextField(Language.getStr((byte) 1, 1575), Defaults.userInfo[0],
                        16,
                        TextField.ANY);
                inPTF2 = new TextField(Language.getStr((byte) 1, 1568), "",
                        16,
                        TextField.ANY);
                inPTF3 = new TextField(Language.getStr((byte) 1, 1569), "", 16,
                        TextField.ANY);
                inPTF4 = new TextField(Language.getStr((byte) 1, 1570), "",
                        16, TextField.ANY);
                this.append(inPTF);
                this.append(inPTF2);
                this.append(inPTF3);
                this.append(inPTF4);
                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;
            case -8://账号冻结
                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                inPTF = new TextField(Language.getStr((byte) 1, 1575), Defaults.userInfo[0],
                        16,
                        TextField.ANY);
                inPTF2 = new TextField(Language.getStr((byte) 1, 1567), "", 18,
                        TextField.ANY);
                this.append(inPTF);
                this.append(inPTF2);
                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;
            case -7://实名身份绑定

                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                inPTF = new TextField(Language.getStr((byte) 1, 1575), Defaults.userInfo[0],
                        16,
                        TextField.ANY);
                inPTF2 = new TextField(Language.getStr((byte) 1, 1568), "", 16,
                        TextField.ANY);

                inPTF3 = new TextField(Language.getStr((byte) 1, 1569), "", 16,
                        TextField.ANY);

                inPTF4 = new TextField(Language.getStr((byte) 1, 1562), "", 16,
                        TextField.ANY);
                // Three entries. Their 0-based index is sent as 1..3 on submit.
                String[] items = new String[3];
                items[0] = Language.getStr((byte) 1, 1563);
                items[1] = Language.getStr((byte) 1, 1564);
                items[2] = Language.getStr((byte) 1, 1565);
                choiceGroup = new ChoiceGroup(Language.getStr((byte) 1, 1566),
                        Choice.POPUP,
                        items,
                        null);
                // Appended after the popup, so it shows below the choice on screen.
                inPTF5 = new TextField(Language.getStr((byte) 1, 1567), "", 18, TextField.ANY);


                this.append(inPTF);
                this.append(inPTF2);
                this.append(inPTF3);
                this.append(inPTF4);
                this.append(choiceGroup);
                this.append(inPTF5);
                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;
            case -6://邮箱解绑
                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                inPTF = new TextField(Language.getStr((byte) 1, 1575), Defaults.userInfo[0],
                        16,
                        TextField.ANY);

                inPTF2 = new TextField(Language.getStr((byte) 1, 1569), "", 16,
                        TextField.ANY);

                this.append(inPTF);
                this.append(inPTF2);

                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;
            case -5://邮箱绑定
                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                inPTF = new TextField(Language.getStr((byte) 1, 1575), Defaults.userInfo[0],
                        16,
                        TextField.ANY);
                inPTF2 = new TextField(Language.getStr((byte) 1, 1569), "", 16,
                        TextField.ANY);
                // Both address fields allow up to 50 characters, and submit requires them to match
                // after trimming.
                inPTF3 = new TextField(Language.getStr((byte) 1, 1560), "", 50,
                        TextField.ANY);
                inPTF4 = new TextField(Language.getStr((byte) 1, 1561), "", 50,
                        TextField.ANY);

                this.append(inPTF);
                this.append(inPTF2);
                this.append(inPTF3);
                this.append(inPTF4);

                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;
            case -4://电话号码解绑
                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                inPTF = new TextField(Language.getStr((byte) 1, 1575), Defaults.userInfo[0],
                        16,
                        TextField.ANY);

                inPTF2 = new TextField(Language.getStr((byte) 1, 1569), "", 16,
                        TextField.ANY);

                this.append(inPTF);
                this.append(inPTF2);

                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;
            case -3://电话绑定
                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                inPTF = new TextField(Language.getStr((byte) 1, 1575), Defaults.userInfo[0],
                        16,
                        TextField.ANY);
                inPTF2 = new TextField(Language.getStr((byte) 1, 1569), "", 16,
                        TextField.ANY);
                // The 11-character cap matches the exact-11 check in commandAction, so any shorter
                // entry is rejected there.
                inPTF3 = new TextField(Language.getStr((byte) 1, 1558), "", 11,
                        TextField.ANY);
                inPTF4 = new TextField(Language.getStr((byte) 1, 1559), "", 11,
                        TextField.ANY);

                this.append(inPTF);
                this.append(inPTF2);
                this.append(inPTF3);
                this.append(inPTF4);

                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;
            case -2://找回密码

                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                inPTF = new TextField(Language.getStr((byte) 1, 1575), Defaults.userInfo[0],
                        16,
                        TextField.ANY);


                // Two entries. commandAction sends their index 0 or 1 without shifting.
                String[] items2 = new String[2];
                items2[0] = Language.getStr((byte) 1, 1555);
                items2[1] = Language.getStr((byte) 1, 1556);
                choiceGroup = new ChoiceGroup(Language.getStr((byte) 1, 1557),
                        Choice.POPUP,
                        items2,
                        null);

                this.append(inPTF);
                this.append(choiceGroup);

                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;

            case -1://游客账号注册

                // Index 0 prefills the account. Index 1 prefills both password fields, so they
                // start equal and pass the match test unless one is edited.
                String[] userInfo = af.getUserInfo();
                okCmd = new Command(Language.getStr((byte) 1, 2575), Command.STOP, 1);
                inPTF = new TextField(Language.getStr((byte) 1, 1575),
                        userInfo[0], 16,
                        TextField.ANY);
                inPTF2 = new TextField(Language.getStr((byte) 1, 1568),
                        userInfo[1], 16,
                        TextField.ANY);
                inPTF3 = new TextField(Language.getStr((byte) 1, 1539),
                        userInfo[1], 16,
                        TextField.ANY);

                inPTF4 = new TextField(Language.getStr((byte) 1, 1759), "", 16,
                        TextField.ANY);
                inPTF5 = new TextField(Language.getStr((byte) 1, 1567), "", 18,
                        TextField.ANY);
                // Same three-entry popup as -7. It is only shown when the flag below is 1, but it
                // is always created, so commandAction can read it.
                items = new String[3];
                items[0] = Language.getStr((byte) 1, 1563);
                items[1] = Language.getStr((byte) 1, 1564);
                items[2] = Language.getStr((byte) 1, 1565);
                choiceGroup = new ChoiceGroup(Language.getStr((byte) 1, 1566),
                        Choice.POPUP,
                        items,
                        null);

                this.append(inPTF);
                this.append(inPTF2);
                this.append(inPTF3);
                // When the flag is not 1, the question, popup and answer items are left off the
                // screen, and commandAction skips their checks under the same flag.
                if( Defaults.registSeverCtrlFlog==1 ){
                    //此状态下显示密保输入项
                    this.append(inPTF4);
                    this.append(choiceGroup);
                    this.append(inPTF5);
                }

                // Appended last, after any optional question items.
                description = new StringItem(Language.getStr((byte) 1, 1574),
                        Language.getStr((byte) 1, 1542));
                this.append(description);
                this.addCommand(okCmd);//添加按钮
                this.addCommand(cancelCmd);
                this.setCommandListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void itemStateChanged(Item item) {
    }

    /**
     * Nulls every field. The Form keeps its appended items, but commandAction and initForm on this
     * instance would now dereference null.
     */
    public void release(){
        ac = null;
        af = null;
        okCmd = null;
        cancelCmd = null;

        inPTF = null;               //输入框:获取用户输入信息
        inPTF2 = null;               //输入框:获取用户输入信息
        inPTF3 = null;               //输入框:获取用户输入信息
        inPTF4 = null;               //输入框:获取用户输入信息
        inPTF5 = null;               //输入框:获取用户输入信息
        inPTF6 = null;               //输入框:获取用户输入信息
        description = null;          //用于文字说明
        choiceGroup = null;
        choiceGroup2 = null;

        CharAndNum = null;             //允许输入的字符
    }

}
