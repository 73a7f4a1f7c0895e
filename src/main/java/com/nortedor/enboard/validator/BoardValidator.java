/*
 * Checks a BoardSttForm and records failures in the Spring Errors object. The board id must be
 * non-blank and contain only letters, digits or underscore. The bulletin number fields, when not
 * null, must hold valid number lists.
 */
package com.nortedor.enboard.validator;

import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.util.ValidateUtil;

import java.util.StringTokenizer;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * Class Name : BoardValidator.java Description: Validator class that validates
 * board view screen.
 */
public class BoardValidator implements Validator {

	public boolean supports(Class klass) {
		return BoardSttForm.class.isAssignableFrom(klass);
	}

	public void validate(Object obj, Errors errors) {
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "boardId",
				"eb.error.boardId.required");
		BoardSttForm form = (BoardSttForm) obj;
		// validateAllowChar returns false for null, and a space is not an allowed character, so a
		// null or blank id also gets the invalid code.
		if (!(ValidateUtil.validateAllowChar(form.getBoardId()))) {
			
			errors.rejectValue("boardId", "eb.error.boardId.invalid");
		}

		// bulletin numbers are ';'-separated, each 13 or 14 digits long
		if (form.getBltnNo() != null) {
			StringTokenizer stz = new StringTokenizer(form.getBltnNo(), ";");
			// An empty string or one made only of ';' yields no tokens and passes.
			if (stz.countTokens() > 0) {

				while (stz.hasMoreTokens()) {
					String tmp = stz.nextToken();

					if (!(ValidateUtil.validateNumber(tmp))
							|| !(tmp.length() == 13 || tmp.length() == 14)) {
						errors.rejectValue("bltnNo", "eb.error.bltnNo.invalid");
						// Stops at the first bad token, so the field gets at most one error.
						break;
					}
				}
			}
		}
		
		
		// Same token rule as bltnNo, reported under rtnBltnNo.
		if (form.getRtnBltnNo() != null) {
			StringTokenizer stz = new StringTokenizer(form.getRtnBltnNo(), ";");

			if (stz.countTokens() > 0) {
				String tmp;
				while (stz.hasMoreTokens()) {
					tmp = stz.nextToken();

					if (!(ValidateUtil.validateNumber(tmp))
							|| !(tmp.length() == 13 || tmp.length() == 14)) {
						errors.rejectValue("rtnBltnNo",
								"eb.error.bltnNo.invalid");
						break;
					}
				}
			}
		}

	}

}
