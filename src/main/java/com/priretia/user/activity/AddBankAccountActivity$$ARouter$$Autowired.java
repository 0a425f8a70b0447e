package com.priretia.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills AddBankAccountActivity's routed parameter. inject casts the target to that activity and
 * copies the "customerAccountId" string extra from its launching intent into the field. The field
 * stays null when the extra is absent.
 */
public class AddBankAccountActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddBankAccountActivity substitute = (AddBankAccountActivity)target;
    substitute.customerAccountId = substitute.getIntent().getStringExtra("customerAccountId");
  }
}
