/*
 * Builds a user agreement screen at runtime by putting clause texts into containers defined in the
 * activity_user_agreement layout. Each clause is held in its own String array field. onCreate
 * installs the layout and then calls UI1 through UI10 in turn. For every array element, each of
 * those methods looks up one LinearLayout by id, inflates service_center_chiled, puts the text
 * into that child's tv_service_context TextView and appends the child to the container. The
 * activity adds itself to MyApplication's activities collection on create and removes itself on
 * destroy, and allBack closes it.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldedex.app.MyApplication;
import com.weldedex.tools.ActivityAnim;

/**
 * Its only state is the application reference and the clause arrays. Every view it adds is created
 * in onCreate, so a recreated instance builds all clauses again from the same arrays rather than
 * restoring them from savedInstanceState.
 */
public class UserAgreementActivity extends Activity {
	
	/**
	 * Assigned in onCreate from getApplication(), and read again in onDestroy to remove this
	 * instance. onDestroy therefore relies on onCreate having run, which the Activity lifecycle
	 * ensures for any instance it destroys.
	 */
	private MyApplication application;
	
	/**
	 * Part one clause texts, one field per clause from user_one to user_six, each an array of
	 * exactly one string. Every loop below runs i from 0 while i < user_one.length, whichever
	 * array it reads. A clause array shorter than user_one would throw
	 * ArrayIndexOutOfBoundsException in its loop. Elements beyond user_one.length would never be
	 * shown. To split any clause into several paragraphs, the arrays and that shared bound have to
	 * change together.
	 */
	private String user_one[] = {"1、美搜搜：指美搜搜网络交易服务平台（以下简称“美搜搜平台”）的经营者示例网络集团。美搜搜服务指美搜搜基于互联网及移动网向用户提供的相关服务。美搜搜平台包括基于互联网的网站（域名www.shop.example）及基于移动网的相关应用、服务等。"};
	private String user_two[] = {"2、用户： 指完成美搜搜平台注册程序，获得可以登陆美搜搜会员系统权限的正式注册会员。"};
	private String user_three[] = {"3、商家： 指通过美搜搜平台发布服务信息，向用户提供服务的自然人、法人或其他组织。"};
	private String user_four[] = {"4、美搜搜券：指用户通过美搜搜平台购买商家的服务并付款后，美搜搜平台自动向用户以短信或其他形式发放的，用以兑换实际服务的电子凭证。"};
	private String user_fifth[] = {"5、美搜搜代金券： 指美搜搜通过赠送、市场推广或其他活动向用户提供的可用来抵扣部分服务价款的优惠券，不具有购物凭证的作用。"};
	private String user_six[] = {"6、美搜搜储值卡：简称“储值卡” ，指商家在美搜搜平台发行和销售的单用途电子预付卡，用户通过美搜搜平台购买并付款后，仅可在该商家用以兑换实际服务。"};
	/**
	 * Part two texts. The fields ending in a letter, user_two_a to user_two_c, are sub-items
	 * listed under clause 2. Each goes into its own container, so its position on screen comes
	 * from where that container sits in the layout.
	 */
	private String user_two_one[] = {"1、用户应当为具有完全民事行为能力的自然人，或者是具有独立承担法律责任能力的其他合法主体。若用户属于无民事行为能力、限制民事行为能力人的，或是不具有独立承担法律责任能力的其他主体的，您应在监护人监护下进行交易或是得到有权主体授权后进行交易。"};
	private String user_two_two[] = {"2、用户使用美搜搜提供的网络平台服务，必须："};
	private String user_two_a[] = {"a)自行配备上网的所需设备，包括个人手机、个人电脑、调制解调器或其他必备上网装置；"};
	private String user_two_b[] = {"b)自行负担个人上网所支付的与此服务有关的电话费用、网络费用、流量费用。"};
	private String user_two_c[] = {"c)用户在使用美搜搜服务前，应检查其软硬件设备，保证其处于安全使用状态。"};
	private String user_two_three[] = {"3、用户点击“同意以下协议并注册”按钮，将视为用户同意本协议的所有条款，且具有浏览美搜搜平台相关信息、提交订单、发表评价等使用美搜搜服务的相应权利能力和行为能力，并可以对自己的行为承担法律责任。"};
	private String user_two_four[] = {"4、用户注册成功后，应妥善保管其美搜搜平台账户及密码，应定期或不定期修改密码，在每次使用完毕后使其处于“退出”状态，以保证账户安全。用户不得将美搜搜平台账户出借、转让或用作其他非法用途，否则因账户未妥善保管而造成损失的，用户应承担相应法律责任，除非有证据证明该行为与用户无关。若用户因美搜搜平台账户被盗或因其他非用户原因造成损失的，用户应立即通知美搜搜并向公安机关报案。" };
	/**
	 * Part three texts: three numbered clauses, with sub-items a to d under clause 2 held in
	 * user_three_two_a to user_three_two_d.
	 */
	private String user_three_one[] = {"1、美搜搜仅在用户注册、提交订单或使用美搜搜手机客户端时，基于用户账户安全、发放美搜搜券、定位或配送用户订购、查询的服务等需要，收集用户的手机号、电子邮箱、当前位置等必要的个人信息，除此之外，美搜搜不会收集任何用户信息。用户同意美搜搜基于上述目的及范围收集信息。"};
	private String user_three_two[] = {"2、美搜搜对收集的用户信息中涉及识别用户个人身份和用户个人隐私的信息进行保护，承诺在未获得用户许可的情况下，不会将用户的上述信息对外公开或提供给任何第三方，但以下情况除外："};
	private String user_three_two_a[] = {"a)用户同意让第三方共享资料；"};
	private String user_three_two_b[] = {"b)用户同意公开其个人资料，享受为其提供的服务；"};
	private String user_three_two_c[] = {"c)需要听从法庭传票、法律命令或遵循法律程序："};
	private String user_three_two_d[] = {"d)为了用户利益需要向交易以外第三方提供的，例如服务提供商等。"};
	private String user_three_three[] = {"3、基于保护用户个人隐私的需要，美搜搜制定了单独的隐私声明（详见美搜搜隐私声明），美搜搜将按照公示的隐私声明对用户隐私信息进行保护。"};
	/**
	 * Part four texts. Clause 3 has sub-items a to k and clause 4 has sub-items a to j. The later
	 * fields user_four_fif, user_four_six and user_four_seven are clauses 5 to 7 of this part, not
	 * parts five to seven. Those parts use the fields user_fif, user_six_* and user_seven_*.
	 */
	private String user_four_one[] = {"1、用户可根据本协议及美搜搜公布的相关使用规则，查阅在美搜搜平台上发布的服务信息，通过美搜搜平台订购具体服务，发布服务评价信息，邀请关注好友，参加美搜搜组织的有关活动（如有），及美搜搜现有及将来可能提供的其他服务。"};
	private String user_four_two[] = {"2、用户在使用美搜搜提供的上述服务时，应遵守本协议及美搜搜的相关使用规则，遵守自愿、平等、公平及诚实信用原则，不利用美搜搜平台侵犯他人合法权益及谋取不正当利益，不扰乱网上交易的正常秩序。"};
	private String user_four_three[] = {"3、用户可以在美搜搜平台发布对服务的购买体验、评价等信息，但不得在美搜搜平台发布包含以下内容的言论："};
	private String user_four_three_a[] = {"a)反对宪法所确定的基本原则，煽动、抗拒、破坏宪法和法律、行政法规实施的；"};
	private String user_four_three_b[] = {"b)煽动颠覆国家政权，推翻社会主义制度，煽动、分裂国家，破坏国家统一的；"};
	private String user_four_three_c[] = {"c)损害国家荣誉和利益的；"};
	private String user_four_three_d[] = {"d)煽动民族仇恨、民族歧视，破坏民族团结的；"};
	private String user_four_three_e[] = {"e)任何包含对种族、性别、宗教、地域内容等歧视的；"};
	private String user_four_three_f[] = {"f)捏造或者歪曲事实，散布谣言，扰乱社会秩序的；"};
	private String user_four_three_g[] = {"g)宣扬封建迷信、邪教、淫秽、色情、赌博、暴力、凶杀、恐怖、教唆犯罪的；"};
	private String user_four_three_h[] = {"h)公然侮辱他人或者捏造事实诽谤他人的，或者进行其他恶意攻击的；"};
	private String user_four_three_i[] = {"i)损害国家机关信誉的；"};
	private String user_four_three_j[] = {"j)其他违反宪法和法律行政法规的。"};
	private String user_four_three_k[] = {"k)用户在美搜搜平台发布的信息，均代表用户的观点，与美搜搜无关，用户须对其言论独立承担完全的法律责任。"};
	private String user_four_four[] = {"4、用户在使用美搜搜提供的服务时，不得有下列行为："};
	private String user_four_four_a[] = {"a)利用美搜搜平台从事洗钱、窃取商业秘密、窃取个人信息等违法犯罪活动；"};
	private String user_four_four_b[] = {"b)将有关干扰、破坏或限制任何计算机软件、硬件或通讯设备功能的软件病毒或其他计算机代码、档案和程序之资料，加以上载、发布、发送电子邮件或以其他方式传送；"};
	private String user_four_four_c[] = {"c)干扰美搜搜平台正常运行，非法入侵美搜搜服务器、篡改美搜搜代码或其他损害美搜搜系统的行为；"};
	private String user_four_four_d[] = {"d)企图规避美搜搜平台的安全设置或网络系统，包括获取用户不应获取的数据，登录未经明确授权的服务器或账户，或采用运行端口扫描等方式窥探其他网络的安全措施；"};
	private String user_four_four_e[] = {"e)以导致美搜搜的计算机系统或设施承受不合理负载的方式获取美搜搜提供的服务或网站信息，或进行可能导致此类情况出现的行为；"};
	private String user_four_four_f[] = {"f)实施任何形式的网络监控，从而截取与自身无关的信息；"};
	private String user_four_four_g[] = {"g)利用美搜搜平台从事与网上消费无关或不是以消费为目的的活动，试图扰乱正常购物秩序，谋取不正当利益的行为；"};
	private String user_four_four_h[] = {"h)注册多个账户，通过自我邀请、相互邀请或利用多个手机或邮箱注册等不正当手段获取返利、代金券或任何经济利益；"};
	private String user_four_four_i[] = {"i)大量购买服务后又大量退款或囤积牟利，损害商家或美搜搜利益的行为；"};
	private String user_four_four_j[] = {"j)其他损害他人或美搜搜合法权益的行为。"};
	private String user_four_fif[] = {"5、一经发现用户提供虚假信息或有上述禁止的言论或行为的，美搜搜有权采取暂停提供服务、删除违法违规信息、限制用户购买、禁止用户发言、锁定用户账户等处理措施。若因用户的上述言论或行为给他人或美搜搜造成损失的，用户还应承担赔偿责任。"};
	private String user_four_six[] = {"6、若国家相关机关向美搜搜发出命令、指示、裁决等法律文书或第三人向美搜搜投诉并提供相关证据材料，要求冻结、关闭用户账号及交易的，美搜搜有权对相关账号及交易进行冻结或取消，同时对违反本协议及美搜搜相关服务规则的用户，美搜搜有权封停其账号。美搜搜采取上述措施的，将通过用户注册时提交的联系信息通知用户。"};
	private String user_four_seven[] = {"7、用户应遵守本协议及美搜搜公示的各项服务规则的内容，若因用户违反本协议及服务规则造成损失的，用户应予以赔偿。"};
	/**
	 * Sole text of part five, shown by UI5 in linear_fif. Unlike the other strings, it has no
	 * leading clause number.
	 */
	private String user_fif[] = {"美搜搜有权不定期的制定、修改本协议及/或相关服务规则，一旦条款及服务内容、规则产生变动，美搜搜将会以网站公告的方式进行公示。用户应及时关注美搜搜不时发布的各项服务规则及本协议修改的相关提示，若不同意相关规则及条款修改的，用户应及时停止美搜搜提供的服务；如果用户继续使用美搜搜提供的服务，则视为接受美搜搜的相关规则及条款的修改。"};
	/**
	 * Part six texts: three clauses, with sub-items a to e under clause 3 held in user_six_three_a
	 * to user_six_three_e.
	 */
	private String user_six_one[] = {"1、美搜搜会尽全力维护平台的正常运行，以向用户提供持续、稳定、安全、顺畅的服务。但用户理解并同意：美搜搜对服务页面进行改版、升级网站系统、增加服务功能等须中断服务的操作时，有权暂时中断服务。美搜搜将尽可能在实施以上行为时予以提前公告，并尽可能将影响降低到最小。"};
	private String user_six_two[] = {"2、用户可自行停止使用美搜搜提供的服务，并可向美搜搜提交申请，要求封停或注销其账户。用户账户被封停或注销后，用户将不能使用美搜搜平台除浏览页面外的所有服务，但美搜搜仍有权保留用户的所有注册信息及过往交易记录，对用户在美搜搜平台从事违法行为或违反本协议及相关规定的行为，美搜搜仍有权行使本协议规定的权利并追究用户的法律责任。"};
	private String user_six_three[] = {"3、美搜搜可在下列情况下，自行停止向用户提供服务，并封停或注销其账户，若因用户行为给美搜搜造成损失的，用户还应负责赔偿："};
	private String user_six_three_a[] = {"a)用户违反本协议相关规定的，不论用户是否直接、间接或者通过他人再次注册成为美搜搜用户，美搜搜均有权停止向其提供服务；"};
	private String user_six_three_b[] = {"b)每个用户仅可在美搜搜注册一个账户，若用户注册多个账户或使用关联账户购买本站有购买限制的服务或谋取不正当利益的，美搜搜有权取消交易并停止向该用户提供服务，用户因此获取的利益须退还；"};
	private String user_six_three_c[] = {"c)用户使用虚假信息注册的，包括但不限于使用虚假姓名、虚假手机号、虚假电子邮箱等，美搜搜均有权立即停止向其提供服务；"};
	private String user_six_three_d[] = {"d)本协议终止或更新时，用户明示不同意接受新协议的；"};
	private String user_six_three_e[] = {"e)其他违反美搜搜相关规定或致使美搜搜或他人遭受利益损害的行为。"};
	/**
	 * Part seven texts, three clauses shown by UI7.
	 */
	private String user_seven_one[] = {"1、不论在任何情况下，美搜搜均不对由于互联网正常的设备维护，互联网络连接故障，电脑、通讯或其他系统的故障，电力故障，罢工，暴乱，骚乱，灾难性天气（如火灾、洪水、风暴等），爆炸，战争，政府行为，司法行政机关的命令或第三方的不作为而造成的不能履行或延迟履行承担责任。"};
	private String user_seven_two[] = {"2、如因上述不可抗力或其他美搜搜无法控制的原因使美搜搜平台的销售系统崩溃或无法正常使用导致网上交易无法完成或丢失有关的信息、记录等，美搜搜不承担责任。但是美搜搜会尽可能合理地协助处理善后事宜，并努力使客户免受经济损失。"};
	private String user_seven_three[] = {"3、基于互联网的特殊性，美搜搜平台显示的信息可能有一定的滞后性或差错，对此情形用户知悉并理解；您须自行辨别真伪，谨慎预防风险。"};
	/**
	 * Part eight texts, two clauses shown by UI8. The first one is the longest string here, and it
	 * still sits in a single TextView.
	 */
	private String user_eight_one[] = {"1、用户同意，用户在美搜搜平台发表的服务使用体验、服务讨论或图片等所有信息（以下简称“信息”），除署名权、发表权、修改权外的其他知识产权权利（包括但不限于：复制权、发行权、出租权、展览权、表演权、放映权、广播权、信息网络传播权、摄制权、改编权、翻译权、汇编权以及应当由著作权人享有的其他可转让权利），均独家排他无偿许可给美搜搜，并同意美搜搜以自己名义就所述权利的保护采取任何形式的法律行为，并获得全部赔偿。 本协议已经构成《著作权法》第二十五条所规定的书面协议，其效力及于用户在美搜搜平台发布的任何受著作权法保护的作品内容，无论该内容形成于本协议签订前还是本协议签订后。"};
	private String user_eight_two[] = {"2、美搜搜及美搜搜许可的关联方有权将用户在美搜搜平台发表的服务使用体验、服务讨论或图片进行使用或者与其他人合作使用，使用范围包括但不限于网站、电子杂志、杂志、刊物等。"};
	/**
	 * Part nine texts, two clauses shown by UI9.
	 */
	private String user_nine_one[] = {"1、美搜搜向用户发送的所有通告，将通过页面公告或平台公告或电子邮件等的方式传送。美搜搜的活动信息也将定期通过页面公告或平台公告及电子邮件等方式向用户发送。用户协议条款的修改、服务变更、或其它重要事件的通告都会以此形式进行。"};
	private String user_nine_two[] = {"2、用户可以选择接受或不接受美搜搜通过邮件和短信的形式向其发送订单信息、促销活动等信息。用户选择不接受的，可以随时通知美搜搜取消发送。"};
	
	/**
	 * Part ten texts, four clauses shown by UI10.
	 */
	private String user_ten_one[] = {"1、本协议的订立、执行和解释及争议的解决均应适用中华人民共和国大陆地区法律。"};
	private String user_ten_two[] = {"2、如发生本协议条款与上述法律相抵触时，则这些条款将完全按法律规定重新解释，而其它合法条款则依旧保持对用户产生法律效力和影响。"};
	private String user_ten_three[] = {"3、本协议的规定是可分割的，如本协议任何规定被裁定为无效或不可执行，该规定可被删除而其余条款应予以执行。"};
	private String user_ten_four[] = {"4、如双方就本协议内容或其执行发生任何争议，双方应尽力友好协商解决；协商不成时，任何一方均可向美搜搜平台所在地人民法院提起诉讼。"};
	
	/**
	 * setContentView has to run before UI1 to UI10, because every findViewById they make searches
	 * the view tree it installs. Before that call, the lookups would return null and the first
	 * addView would throw NullPointerException. The ten calls fill different containers, so their
	 * order here does not set the order on screen, which comes from the layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		application = (MyApplication) getApplication();
		// Registers this instance in the application-wide activities collection. The matching
		// remove is in onDestroy, so the instance stays registered for as long as it lives.
		application.activities.add(this);
		
		// Each UI call below adds every clause of one part. With the current one-element arrays,
		// the ten calls add 68 child views, one for each clause field, and each field is read by
		// exactly one block.
		UI1();
		UI2();
		UI3();
		UI4();
		UI5();
		UI6();
		UI7();
		UI8();
		UI9();
		UI10();
	}
	
	/**
	 * Drops the entry added in onCreate before the superclass teardown runs, so the
	 * application-wide collection does not keep hold of a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	/**
	 * Fills the six definition containers, linear_one_one to linear_one_six, each from the field
	 * with the matching suffix, user_one to user_six. Each block repeats the same four steps: look
	 * up the container, inflate the child layout, set the text, and append the child. With
	 * length-1 arrays, this method adds six children.
	 */
	private void UI1() {
		// 第一部分内容
		// 第一条
		LinearLayout linear_one_one = (LinearLayout)findViewById(R.id.linear_one_one);
		// Worked case: user_one.length is 1, so i starts at 0 and 0 < 1 holds, which adds one
		// child. Then i becomes 1 and 1 < 1 fails, so each loop in this class runs exactly once
		// today.
		for (int i = 0; i < user_one.length; i++) {
			// Inflating with a null root returns the child unattached. Any layout_* attributes on
			// its root element are not applied against a parent. addView then gives it the
			// container's default LinearLayout params.
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			// Searches only the newly inflated child, not the activity. Every child shares the id
			// tv_service_context, so a lookup on the activity would not reliably return the
			// TextView of this child.
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_one[i]);
			// Appends at the end of the container. If the layout already gives the container
			// children, the clause appears after them.
			linear_one_one.addView(layout);
		}
		// 第二条
		LinearLayout linear_one_two = (LinearLayout)findViewById(R.id.linear_one_two);
		// The bound comes from user_one but the index is applied to user_two. If user_one had two
		// entries and user_two one, i = 1 would throw ArrayIndexOutOfBoundsException after the
		// first child had already been added.
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_two[i]);
			linear_one_two.addView(layout);
		}
		// 第三条
		LinearLayout linear_one_three = (LinearLayout)findViewById(R.id.linear_one_three);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_three[i]);
			linear_one_three.addView(layout);
		}
		// 第四条
		LinearLayout linear_one_four = (LinearLayout)findViewById(R.id.linear_one_four);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four[i]);
			linear_one_four.addView(layout);
		}
		// 第五条
		LinearLayout linear_one_fifth = (LinearLayout)findViewById(R.id.linear_one_fifth);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_fifth[i]);
			linear_one_fifth.addView(layout);
		}
		// 第六条
		LinearLayout linear_one_six = (LinearLayout)findViewById(R.id.linear_one_six);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_six[i]);
			linear_one_six.addView(layout);
		}
	}
	/**
	 * Fills part two in seven containers: clauses 1 and 2, the three sub-items of clause 2 in
	 * linear_two_a to linear_two_c, then clauses 3 and 4. The container ids mirror the field
	 * names, and that correspondence is the only link between text and position.
	 */
	private void UI2(){
		// 第二部分内容
		// 第一条
		LinearLayout linear_two_one = (LinearLayout)findViewById(R.id.linear_two_one);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_two_one[i]);
			linear_two_one.addView(layout);
		}
		// 第二条
		LinearLayout linear_two_two = (LinearLayout)findViewById(R.id.linear_two_two);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_two_two[i]);
			linear_two_two.addView(layout);
		}
		// 第二条 子1
		LinearLayout linear_two_a = (LinearLayout)findViewById(R.id.linear_two_a);
		// Sub-item containers are filled the same way as clause containers. Any indenting or other
		// styling for sub-items has to come from the layout, because these blocks set only the
		// text.
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_two_a[i]);
			linear_two_a.addView(layout);
		}
		// 第二条 子2
		LinearLayout linear_two_b = (LinearLayout)findViewById(R.id.linear_two_b);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_two_b[i]);
			linear_two_b.addView(layout);
		}
		// 第二条 子3
		LinearLayout linear_two_c = (LinearLayout)findViewById(R.id.linear_two_c);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_two_c[i]);
			linear_two_c.addView(layout);
		}
		// 第三条
		LinearLayout linear_two_three = (LinearLayout)findViewById(R.id.linear_two_three);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_two_three[i]);
			linear_two_three.addView(layout);
		}
		// 第四条
		LinearLayout linear_two_four = (LinearLayout)findViewById(R.id.linear_two_four);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_two_four[i]);
			linear_two_four.addView(layout);
		}
	}
	
	/**
	 * Fills part three in seven containers: clause 1, clause 2, its sub-items in
	 * linear_three_two_a to linear_three_two_d, then clause 3.
	 */
	private void UI3(){
		// 第三部分内容
		// 第一条
		LinearLayout linear_three_one = (LinearLayout)findViewById(R.id.linear_three_one);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_three_one[i]);
			linear_three_one.addView(layout);
		}
		// 第二条
		LinearLayout linear_three_two = (LinearLayout)findViewById(R.id.linear_three_two);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_three_two[i]);
			linear_three_two.addView(layout);
		}
		// 第二条 子1
		LinearLayout linear_three_two_a = (LinearLayout)findViewById(R.id.linear_three_two_a);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_three_two_a[i]);
			linear_three_two_a.addView(layout);
		}
		// 第二条 子2
		LinearLayout linear_three_two_b = (LinearLayout)findViewById(R.id.linear_three_two_b);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_three_two_b[i]);
			linear_three_two_b.addView(layout);
		}
		// 第二条 子3
		LinearLayout linear_three_two_c = (LinearLayout)findViewById(R.id.linear_three_two_c);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_three_two_c[i]);
			linear_three_two_c.addView(layout);
		}
		// 第二条 子4
		LinearLayout linear_three_two_d = (LinearLayout)findViewById(R.id.linear_three_two_d);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_three_two_d[i]);
			linear_three_two_d.addView(layout);
		}
		// 第三条
		LinearLayout linear_three_three = (LinearLayout)findViewById(R.id.linear_three_three);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_three_three[i]);
			linear_three_three.addView(layout);
		}
	}
	
	/**
	 * Fills part four, the largest group, in 28 containers. Clauses 1 to 3 come first, then eleven
	 * sub-items for clause 3, clause 4, ten sub-items for clause 4, and finally clauses 5 to 7.
	 * Adding or removing a sub-item here also needs a matching field and a matching container id
	 * in the layout.
	 */
	private void UI4(){
		// 第四部分内容
		// 第一条
		LinearLayout linear_four_one = (LinearLayout)findViewById(R.id.linear_four_one);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_one[i]);
			linear_four_one.addView(layout);
		}
		// 第二条
		LinearLayout linear_four_two = (LinearLayout)findViewById(R.id.linear_four_two);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_two[i]);
			linear_four_two.addView(layout);
		}
		// 第三条
		LinearLayout linear_four_three = (LinearLayout)findViewById(R.id.linear_four_three);
		// Clause 3 is only the heading line. The items it introduces are added by the eleven
		// blocks that follow, into linear_four_three_a to linear_four_three_k.
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_three[i]);
			linear_four_three.addView(layout);
		}
		// 第三条 子1
		LinearLayout linear_four_three_a = (LinearLayout)findViewById(R.id.linear_four_three_a);
		// The first of eleven blocks that differ only in the suffix letter. Each one pairs
		// container linear_four_three_x with field user_four_three_x.
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_three_a[i]);
			linear_four_three_a.addView(layout);
		}
		// 第三条 子2
		LinearLayout linear_four_three_b = (LinearLayout)findViewById(R.id.linear_four_three_b);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_three_b[i]);
			linear_four_three_b.addView(layout);
		}
		// 第三条 子3
		LinearLayout linear_four_three_c = (LinearLayout)findViewById(R.id.linear_four_three_c);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_three_c[i]);
			linear_four_three_c.addView(layout);
		}
		// 第三条 子4
		LinearLayout linear_four_three_d = (LinearLayout)findViewById(R.id.linear_four_three_d);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_three_d[i]);
			linear_four_three_d.addView(layout);
		}
		// 第三条 子5
		LinearLayout linear_four_three_e = (LinearLayout)findViewById(R.id.linear_four_three_e);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_three_e[i]);
			linear_four_three_e.addView(layout);
		}
		// 第三条 子6
		LinearLayout linear_four_three_f = (LinearLayout)findViewById(R.id.linear_four_three_f);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_three_f[i]);
			linear_four_three_f.addView(layout);
		}
		// 第三条 子7
		LinearLayout linear_four_three_g = (LinearLayout)findViewById(R.id.linear_four_three_g);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_three_g[i]);
			linear_four_three_g.addView(layout);
		}
		// 第三条 子8
		LinearLayout linear_four_three_h = (LinearLayout)findViewById(R.id.linear_four_three_h);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_three_h[i]);
			linear_four_three_h.addView(layout);
		}
		// 第三条 子9
		LinearLayout linear_four_three_i = (LinearLayout)findViewById(R.id.linear_four_three_i);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_three_i[i]);
			linear_four_three_i.addView(layout);
		}
		// 第三条 子10
		LinearLayout linear_four_three_j = (LinearLayout)findViewById(R.id.linear_four_three_j);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_three_j[i]);
			linear_four_three_j.addView(layout);
		}
		// 第三条 子11
		LinearLayout linear_four_three_k = (LinearLayout)findViewById(R.id.linear_four_three_k);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_three_k[i]);
			linear_four_three_k.addView(layout);
		}
		// 第四条
		LinearLayout linear_four_four = (LinearLayout)findViewById(R.id.linear_four_four);
		// Clause 4 is the heading for the ten items that follow, in linear_four_four_a to
		// linear_four_four_j.
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_four[i]);
			linear_four_four.addView(layout);
		}
		// 第四条 子1
		LinearLayout linear_four_four_a = (LinearLayout)findViewById(R.id.linear_four_four_a);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_four_a[i]);
			linear_four_four_a.addView(layout);
		}
		// 第四条 子2
		LinearLayout linear_four_four_b = (LinearLayout)findViewById(R.id.linear_four_four_b);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_four_b[i]);
			linear_four_four_b.addView(layout);
		}
		// 第四条 子3
		LinearLayout linear_four_four_c = (LinearLayout)findViewById(R.id.linear_four_four_c);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_four_c[i]);
			linear_four_four_c.addView(layout);
		}
		// 第四条 子4
		LinearLayout linear_four_four_d = (LinearLayout)findViewById(R.id.linear_four_four_d);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_four_d[i]);
			linear_four_four_d.addView(layout);
		}
		// 第四条 子5
		LinearLayout linear_four_four_e = (LinearLayout)findViewById(R.id.linear_four_four_e);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_four_e[i]);
			linear_four_four_e.addView(layout);
		}
		// 第四条 子6
		LinearLayout linear_four_four_f = (LinearLayout)findViewById(R.id.linear_four_four_f);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_four_f[i]);
			linear_four_four_f.addView(layout);
		}
		// 第四条 子7
		LinearLayout linear_four_four_g = (LinearLayout)findViewById(R.id.linear_four_four_g);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_four_g[i]);
			linear_four_four_g.addView(layout);
		}
		// 第四条 子8
		LinearLayout linear_four_four_h = (LinearLayout)findViewById(R.id.linear_four_four_h);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_four_h[i]);
			linear_four_four_h.addView(layout);
		}
		// 第四条 子9
		LinearLayout linear_four_four_i = (LinearLayout)findViewById(R.id.linear_four_four_i);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_four_i[i]);
			linear_four_four_i.addView(layout);
		}
		// 第四条 子10
		LinearLayout linear_four_four_j = (LinearLayout)findViewById(R.id.linear_four_four_j);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_four_j[i]);
			linear_four_four_j.addView(layout);
		}
		// 第五条
		LinearLayout linear_four_fif = (LinearLayout)findViewById(R.id.linear_four_fif);
		// linear_four_fif and user_four_fif are clause 5 of part four, distinct from linear_fif,
		// which UI5 fills with part five.
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_fif[i]);
			linear_four_fif.addView(layout);
		}
		// 第六条
		LinearLayout linear_four_six = (LinearLayout)findViewById(R.id.linear_four_six);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_six[i]);
			linear_four_six.addView(layout);
		}
		// 第七条
		LinearLayout linear_four_seven = (LinearLayout)findViewById(R.id.linear_four_seven);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_four_seven[i]);
			linear_four_seven.addView(layout);
		}
	}
	/**
	 * Fills part five, a single container linear_fif holding the text user_fif. It is the only
	 * part with one block.
	 */
	private void UI5(){
		// 第五部分内容
		// 第一条
		LinearLayout linear_fif = (LinearLayout)findViewById(R.id.linear_fif);
		// One child is added here under the current length-1 arrays, by the same loop trace as in
		// UI1.
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_fif[i]);
			linear_fif.addView(layout);
		}
	}
	
	/**
	 * Fills part six in eight containers: clauses 1 to 3, then sub-items a to e of clause 3 in
	 * linear_six_three_a to linear_six_three_e.
	 */
	private void UI6(){
		// 第六部分内容
		// 第一条
		LinearLayout linear_six_one = (LinearLayout)findViewById(R.id.linear_six_one);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_six_one[i]);
			linear_six_one.addView(layout);
		}
		// 第二条
		LinearLayout linear_six_two = (LinearLayout)findViewById(R.id.linear_six_two);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_six_two[i]);
			linear_six_two.addView(layout);
		}
		// 第三条
		LinearLayout linear_six_three = (LinearLayout)findViewById(R.id.linear_six_three);
		// Clause 3 is the heading line. Its five sub-items follow in their own containers below.
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_six_three[i]);
			linear_six_three.addView(layout);
		}
		// 第三条 子1
		LinearLayout linear_six_three_a = (LinearLayout)findViewById(R.id.linear_six_three_a);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_six_three_a[i]);
			linear_six_three_a.addView(layout);
		}
		// 第三条 子2
		LinearLayout linear_six_three_b = (LinearLayout)findViewById(R.id.linear_six_three_b);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_six_three_b[i]);
			linear_six_three_b.addView(layout);
		}
		// 第三条 子3
		LinearLayout linear_six_three_c = (LinearLayout)findViewById(R.id.linear_six_three_c);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_six_three_c[i]);
			linear_six_three_c.addView(layout);
		}
		// 第三条 子4
		LinearLayout linear_six_three_d = (LinearLayout)findViewById(R.id.linear_six_three_d);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_six_three_d[i]);
			linear_six_three_d.addView(layout);
		}
		// 第三条 子5
		LinearLayout linear_six_three_e = (LinearLayout)findViewById(R.id.linear_six_three_e);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_six_three_e[i]);
			linear_six_three_e.addView(layout);
		}
	}
	
	/**
	 * Fills part seven in three containers, linear_seven_one to linear_seven_three, with one child
	 * each.
	 */
	private void UI7(){
		// 第七部分内容
		// 第一条
		LinearLayout linear_seven_one = (LinearLayout)findViewById(R.id.linear_seven_one);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_seven_one[i]);
			linear_seven_one.addView(layout);
		}
		// 第二条
		LinearLayout linear_seven_two = (LinearLayout)findViewById(R.id.linear_seven_two);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_seven_two[i]);
			linear_seven_two.addView(layout);
		}
		// 第三条
		LinearLayout linear_seven_three = (LinearLayout)findViewById(R.id.linear_seven_three);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_seven_three[i]);
			linear_seven_three.addView(layout);
		}
	}
	
	/**
	 * Fills part eight in two containers, linear_eight_one and linear_eight_two.
	 */
	private void UI8(){
		// 第八部分内容
		// 第一条
		LinearLayout linear_eight_one = (LinearLayout)findViewById(R.id.linear_eight_one);
		// Even the longest clause text is set in one call into a single TextView. How it wraps or
		// scrolls depends on the child layout and the screen layout, not on this code.
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_eight_one[i]);
			linear_eight_one.addView(layout);
		}
		// 第二条
		LinearLayout linear_eight_two = (LinearLayout)findViewById(R.id.linear_eight_two);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_eight_two[i]);
			linear_eight_two.addView(layout);
		}
	}
	
	/**
	 * Fills part nine in two containers, linear_nine_one and linear_nine_two.
	 */
	private void UI9(){
		// 第九部分内容
		// 第一条
		LinearLayout linear_nine_one = (LinearLayout)findViewById(R.id.linear_nine_one);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_nine_one[i]);
			linear_nine_one.addView(layout);
		}
		// 第二条
		LinearLayout linear_nine_two = (LinearLayout)findViewById(R.id.linear_nine_two);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_nine_two[i]);
			linear_nine_two.addView(layout);
		}
	}
	
	/**
	 * Fills part ten in four containers, linear_ten_one to linear_ten_four. It is the last call
	 * made from onCreate.
	 */
	private void UI10(){
		// 第十部分内容
		// 第一条
		LinearLayout linear_ten_one = (LinearLayout)findViewById(R.id.linear_ten_one);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_ten_one[i]);
			linear_ten_one.addView(layout);
		}
		// 第二条
		LinearLayout linear_ten_two = (LinearLayout)findViewById(R.id.linear_ten_two);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_ten_two[i]);
			linear_ten_two.addView(layout);
		}
		// 第三条
		LinearLayout linear_ten_three = (LinearLayout)findViewById(R.id.linear_ten_three);
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_ten_three[i]);
			linear_ten_three.addView(layout);
		}
		// 第四条
		LinearLayout linear_ten_four = (LinearLayout)findViewById(R.id.linear_ten_four);
		// Last block run during onCreate. Once it returns, all 68 clause children are in place.
		for (int i = 0; i < user_one.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.service_center_chiled, null);
			TextView tv_service_context = (TextView)layout.findViewById(R.id.tv_service_context);
			tv_service_context.setText(user_ten_four[i]);
			linear_ten_four.addView(layout);
		}
	}
	
	/**
	 * Its public void signature with a single View parameter is the form Android requires for a
	 * handler named in a layout's onClick attribute. The View argument is not used.
	 */
	public void allBack(View v) {
		finish();
		// Runs right after finish() and passes this activity to ActivityAnim.animOUT.
		ActivityAnim.animOUT(UserAgreementActivity.this);
	}

}
