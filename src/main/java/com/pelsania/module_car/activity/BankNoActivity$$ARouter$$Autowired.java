/*
 * ARouter injector for BankNoActivity: inject casts the target, reads the launching intent's
 * String extra named "bankNo" and writes it into the package-visible bankNo field.
 */
package com.pelsania.module_car.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the bankNo route extra (the account chosen before) into the activity.
 */
public class BankNoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BankNoActivity substitute = (BankNoActivity)target;
    // This is null when the intent carries no such extra, so no account is preselected.
    substitute.bankNo = substitute.getIntent().getStringExtra("bankNo");
  }
}
