package com.nortedor.enboard.validator;

import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.util.ValidateUtil;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Class Name : AdminAuxilValidator.java
 * Description: Validator class that checks the board id of the auxiliary board admin form.
 * 
 */
public class AdminAuxilValidator implements Validator {
	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#supports(java.lang.Class)
	 */
	public boolean supports(Class klass) {
		return AdminAuxilForm.class.isAssignableFrom(klass);
	}

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
	 */
	public void validate(Object obj, Errors errors) {
		AdminAuxilForm form = (AdminAuxilForm) obj;
		// A null board id is skipped and an empty one passes validateAllowChar, so only ids with
		// characters other than letters, digits and underscore are rejected.
		if(null != form.getBoardId() 
				&& !(ValidateUtil.validateAllowChar(form.getBoardId()))) {
	            // The error code refers to length, but it is raised for disallowed characters.
	            errors.rejectValue("boardId", "field.min.length");
		}

	}

}
