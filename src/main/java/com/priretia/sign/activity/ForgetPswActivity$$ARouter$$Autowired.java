/*
 * Copies the launching intent's "tag" and "mobile" extras into the fields of the ForgetPswActivity
 * passed as target; any other target type throws ClassCastException.
 */
package com.priretia.sign.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ForgetPswActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ForgetPswActivity substitute = (ForgetPswActivity)target;
    // Without a "tag" extra the field keeps its current value; without "mobile" the field becomes
    // null.
    substitute.tag = substitute.getIntent().getIntExtra("tag", substitute.tag);
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
  }
}
