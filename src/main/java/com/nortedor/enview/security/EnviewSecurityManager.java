/*
 * Checks an admin path against the stored security policies, which are fetched from the policy
 * service component on every call. A failing or unavailable service turns into an
 * AccessControlException carrying its message.
 */
package com.nortedor.enview.security;

import com.nortedor.enview.Enview;
import com.nortedor.enview.util.HttpUtil;

import java.security.AccessControlException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 관리자 경로에 대한 접근 정책(SecurityPolicy) 검사.
 * 요청 경로에 맞는 첫 번째 사용 중인 정책이 접속 IP, 인증 방식, 기간을 보고 허용 여부를 정한다. 맞는 정책이 없으면 허용한다.
 */
public class EnviewSecurityManager {

	public static void checkAccess(HttpServletRequest request, String path, String authMethod) throws AccessControlException {
		List policies;
		try {
			SecurityPolicyServiceDAC policyService = (SecurityPolicyServiceDAC) Enview.getComponentManager().getComponent(
					"com.nortedor.enview.admin.security.service.SecurityPolicyService");
			policies = policyService.findAll();
		} catch (Exception e) {
			throw new AccessControlException(e.getMessage());
		}
		String ip = HttpUtil.getClientIp(request);
		Date now = new Date();
		for (Iterator it = policies.iterator(); it.hasNext();) {
			SecurityPolicy policy = (SecurityPolicy) it.next();
			if (!Boolean.TRUE.equals(policy.getEnabled()) || policy.getResUrl() == null) continue;
			// Pattern policies match by prefix, so resUrl "/admin" covers "/admin/user"; other
			// policies need an equal path.
			boolean pathMatch = policy.isPattern() ? path.startsWith(policy.getResUrl()) : path.equals(policy.getResUrl());
			if (!pathMatch) continue;
			if ((policy.getStartDate() != null && now.before(policy.getStartDate()))
					|| (policy.getEndDate() != null && now.after(policy.getEndDate()))) continue;
			boolean ipMatch = policy.getIpAddress() == null || policy.getIpAddress().length() == 0
					|| (ip != null && ip.startsWith(policy.getIpAddress()));
			// The stored integer is compared as text, so 2 matches authMethod "2"; null matches
			// any method.
			boolean authMatch = policy.getAuthMethod() == null || String.valueOf(policy.getAuthMethod()).equals(authMethod);
			boolean allow = Boolean.TRUE.equals(policy.getAllow());
			// An allow policy rejects clients that fail the IP or auth test. A deny policy, with
			// allow false or null, rejects clients that pass both tests and lets all others
			// through.
			if ((ipMatch && authMatch) != allow) {
				throw new AccessControlException("access denied by policy " + policy.getPolicyId() + ": " + path);
			}
			return;
		}
	}
}
