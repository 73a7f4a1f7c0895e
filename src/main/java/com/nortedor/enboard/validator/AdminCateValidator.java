package com.nortedor.enboard.validator;

import com.nortedor.enboard.form.AdminCateForm;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Class Name : AdminCateValidator.java Description: Validator class for the
 * board category management screen area; it currently checks nothing.
 * 
 */
public class AdminCateValidator implements Validator {

	/**
	 * Registered for AdminCateForm and its subclasses, but validate adds no errors, so every
	 * category form passes.
	 */
	public boolean supports(Class klass) {
		return AdminCateForm.class.isAssignableFrom(klass);
	}

	public void validate(Object obj, Errors errors) {
	}

}
