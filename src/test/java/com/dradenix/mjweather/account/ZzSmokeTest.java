package com.dradenix.mjweather.account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.dradenix.mjweather.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ZzSmokeTest {
    @Test public void AccountSettingActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.AccountSettingActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void BindEmailActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.BindEmailActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void BindingPhoneFirstActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.BindingPhoneFirstActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void BindingPhoneSecondActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.BindingPhoneSecondActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void MailRegisterActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.MailRegisterActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ModifyEmailActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.ModifyEmailActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ModifyPersionalInfoActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.ModifyPersionalInfoActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ModifyPhoneAccountFirstActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.ModifyPhoneAccountFirstActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ModifyPhoneAccountSecondActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.ModifyPhoneAccountSecondActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ModifyPhoneFirstActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.ModifyPhoneFirstActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ModifyPhoneSecondActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.ModifyPhoneSecondActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ModifyPhoneThirdActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.ModifyPhoneThirdActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ModifyPswActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.ModifyPswActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ModifySingleInfoActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.ModifySingleInfoActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void PersonalInfoActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.PersonalInfoActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void PhoneQuickLoginActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.PhoneQuickLoginActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void PhoneRegisterFirstActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.PhoneRegisterFirstActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void PhoneRegisterSecondActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.PhoneRegisterSecondActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void PhoneRegisterThridActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.PhoneRegisterThridActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ResetPswActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.ResetPswActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void RetrievePsdForEMailActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.RetrievePsdForEMailActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void RetrievePsdForPhoneFirstActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.RetrievePsdForPhoneFirstActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void RetrievePsdForPhoneSecondActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.RetrievePsdForPhoneSecondActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void SetThirdPartLoginActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.SetThirdPartLoginActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void SnsLoginActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.account.SnsLoginActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void AutoShareSettingActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.AutoShareSettingActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void AutoUpdateSettingActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.AutoUpdateSettingActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ChangeLanguageActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.ChangeLanguageActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ChangeUnitActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.ChangeUnitActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ChangeVoiceLanguageActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.ChangeVoiceLanguageActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void EveryDayDialogActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.EveryDayDialogActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void MessageNotificationSettingActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.MessageNotificationSettingActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void MojiAboutActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.MojiAboutActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void NotifySettingActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.NotifySettingActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ShareAccountActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.ShareAccountActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void ShareScreenShotActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.ShareScreenShotActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void SuggestActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.SuggestActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void UnusualDialogActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.UnusualDialogActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void VoiceSettingActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.VoiceSettingActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void WidgetConfigureActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.WidgetConfigureActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void WidgetHotAreaSettingActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.settings.WidgetHotAreaSettingActivity.class); TestSupport.waitFor(() -> false, 1500); }
    @Test public void LiveViewTutorialActivity() throws Exception { TestSupport.server(); TestSupport.launch(com.dradenix.mjweather.activity.tutorial.LiveViewTutorialActivity.class); TestSupport.waitFor(() -> false, 1500); }
}
